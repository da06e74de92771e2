/*
 * Login screen that gathers a user name and password and hands the request to a LoginUseCase,
 * whose presenter calls back into this piece. The login gateway is chosen from the stored switch
 * config. On creation the piece builds the use case, fetches the switch config for the stored
 * company, and rebuilds the use case when that fetch succeeds, so the gateway matches the fetched
 * login mode. When login V2 is on, a slide captcha piece must succeed first, and its session key
 * and position are passed to the login call. The screen also restores remembered credentials, lets
 * the user switch company and shows a loading dialog during requests.
 */
package com.syvotro.android.boot.login.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.welvoza.canteen.verify_captcha.entity.ValidateSlideCaptchaInfo;
import com.welvoza.canteen.verify_captcha.ui.VerifyCaptchaPiece;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.AppContext;
import com.syvotro.android.boot.MainPiece;
import com.syvotro.android.boot.R;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.login.dto.CompanyVoDto;
import com.syvotro.android.boot.login.gateway.HttpGetAcountInfoGateway;
import com.syvotro.android.boot.login.gateway.HttpLoginGateway;
import com.syvotro.android.boot.login.gateway.HttpLoginV2Gateway;
import com.syvotro.android.boot.login.gateway.ILoginHttpGateway;
import com.syvotro.android.boot.login.interactor.LoginUseCase;
import com.syvotro.android.boot.switch_config.dto.SwitchConfigDto;
import com.syvotro.android.boot.switch_config.gateway.HttpGetSwitchConfigGateway;
import com.syvotro.android.boot.switch_config.interactor.GetSwitchConfigOutputPort;
import com.syvotro.android.boot.switch_config.interactor.GetSwitchConfigUseCase;
import com.syvotro.android.boot.utils.ToastUtil;
import com.syvotro.android.boot.WebViewPiece;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.Map;

public class LoginPiece extends GuiPiece implements ILoginView {
	private EditText mEtUserName;
	private View mViewClearUserName;
    private EditText mEtPassword;
    private View mViewClearPassword;
    private ImageView mIvShowPwd;
    private Button mBtnLogin;
    /**
     * Toggled on each tap of the eye icon. It starts false, so the first tap switches to the
     * visible-password input type.
     */
    private boolean isShowPwd;
    /**
     * Replaced whenever initLoginUseCase runs, so login() uses the most recently built instance.
     */
    private LoginUseCase loginUseCase;
    private LoadingDialog loadingDialog;
	private TextView companyNameLabel;
	private ImageView mChangeCompanyBtn;
    /**
     * Passed to every LoginUseCase built here. The no-argument constructor leaves it false.
     */
    private boolean isFromStart = false;
    private View mViewRememberPwd;
    private ImageView mIvRememberPwdIcon;

    public LoginPiece() {
    }
    
    public LoginPiece(boolean isFromStart) {
        this.isFromStart = isFromStart;
    }

    @Override
    public int layout() {
        return R.layout.login_piece;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before the switch config is reset and fetched, so login works right away with
        // whatever config is currently stored.
        initLoginUseCase();
        // Stores a default config while the fetch is pending. The use case already built is not
        // rebuilt from this default.
        AppContext.switchConfig.storeSwitchConfig(new SwitchConfigDto());
        GetSwitchConfigUseCase getSwitchConfigUseCase = new GetSwitchConfigUseCase(new HttpGetSwitchConfigGateway(HttpTools.getInstance(), getContext()), new GetSwitchConfigOutputPort() {
            @Override
            public void startGetSwitchConfig() {
            }

            @Override
            public void getSwitchConfigSuccess(SwitchConfigDto configEntity) {
                AppContext.switchConfig.storeSwitchConfig(configEntity);
                // Rebuilt so that the gateway choice follows the fetched login-V2 flag.
                initLoginUseCase();
            }

            @Override
            public void getSwitchConfigFailed(String errMsg) {
                // On failure, the use case built earlier in onCreate stays in place.
                ToastUtil.showToast(getContext(), errMsg);
            }
        });
        // The config is requested per company, keyed by the stored company's supplier code.
        getSwitchConfigUseCase.toGetSwitchConfig(UserInfoStorage.getInstance(getContext()).getCompanyVoDto().meSupplierCode);
    }

    private void initLoginUseCase() {
        ILoginHttpGateway loginHttpGateway;
        // The V2 gateway is built without HttpTools or a context, while the classic gateway gets
        // both.
        if (AppContext.switchConfig.isLoginV2()) {
            loginHttpGateway = new HttpLoginV2Gateway();
        } else {
            loginHttpGateway = new HttpLoginGateway(HttpTools.getInstance(), getContext());
        }
        loginUseCase = new LoginUseCase(
                loginHttpGateway,
                new HttpGetAcountInfoGateway(HttpTools.getInstance()),
                ExecutorProvider.getInstance().networkExecutor(),
                ExecutorProvider.getInstance().uiExecutor(),
                new LoginPresenter(this, getContext()), isFromStart
        );
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);

        companyNameLabel = (TextView) view.findViewById(R.id.tv_login_app_name);
        // Shows the stored company's name as the screen title.
        companyNameLabel.setText(UserInfoStorage.getInstance(getContext()).getCompanyVoDto().meName);

        // 初始化用户名输入,密码输入
        mEtUserName = view.findViewById(R.id.et_login_user_name);
        mViewClearUserName = view.findViewById(R.id.iv_login_clear_user_name);
        setClearIconVisibility(mEtUserName, mViewClearUserName);
        // Hidden right after the watcher is attached. If remembered credentials are filled in
        // below, setText fires the watcher and the icon shows again.
        mViewClearUserName.setVisibility(View.GONE);

        mEtPassword = view.findViewById(R.id.et_login_password);
        mViewClearPassword = view.findViewById(R.id.iv_login_clear_password);
        setClearIconVisibility(mEtPassword, mViewClearPassword);
        mViewClearPassword.setVisibility(View.GONE);

        // 显示/隐藏密码
        mIvShowPwd = view.findViewById(R.id.iv_login_show_pwd);

        // 切换公司
        mChangeCompanyBtn = view.findViewById(R.id.change_btn);

        // Swaps this screen for the company search. The stored company is cleared, the search
        // piece is added to the first box, and this piece removes itself.
        mChangeCompanyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoStorage.getInstance(getContext()).clearCompanyVoDto();
                Boxes.getInstance().getBox(0).add(new SearchCompanyPiece());
                LoginPiece.this.remove();
            }
        });

        mIvShowPwd.setOnClickListener(v -> {
            isShowPwd = !isShowPwd;
            if (isShowPwd) {
                mIvShowPwd.setImageResource(R.mipmap.ic_show_pwd);
                // 显示密码的输入类型：可见密码样式
                mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                mIvShowPwd.setImageResource(R.mipmap.ic_hide_pwd);
                // 隐藏密码的输入类型：密码输入样式
                mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
        });

        // Credentials are restored only when the remember flag is set and a stored map exists. The
        // map keys match those written by LoginPresenter.saveLoginInfo.
        if (UserInfoStorage.getInstance(getContext()).getIsRememberPwd()) {
            Map<String, String> loginInfo = UserInfoStorage.getInstance(context).getLoginInfo();
            if (loginInfo != null) {
                mEtUserName.setText(loginInfo.get("userCode"));
                mEtPassword.setText(loginInfo.get("password"));
            }
        }
        mViewRememberPwd = view.findViewById(R.id.remember_pwd);
        // The listener reads mIvRememberPwdIcon only when tapped, so assigning the field on the
        // next line is enough. The icon's enabled state holds the remember-password choice.
        mViewRememberPwd.setOnClickListener(v -> mIvRememberPwdIcon.setEnabled(!mIvRememberPwdIcon.isEnabled()));
        mIvRememberPwdIcon = view.findViewById(R.id.iv_remember_pwd);
        // 登录按钮
        mBtnLogin = view.findViewById(R.id.btn_login_submit);
        mBtnLogin.setOnClickListener(v -> login());

        view.findViewById(R.id.tv_privacy)
                .setOnClickListener(v -> {
                    // Opens the privacy policy in a web view piece on the first box.
                    Boxes.getInstance().getBox(0)
                            .add(new WebViewPiece("隐私政策", "https://privacy.example/other/privacy.html"));
                });
        TextView textView = view.findViewById(R.id.tv_app_version);
        // The version text is a fixed string formatted with a leading v.
        textView.setText(String.format("v%s", "1.1.7"));

    }

    /**
     * Saves the remember flag first, even when validation below stops the login.
     * LoginPresenter.saveLoginInfo reads this flag after a successful login to decide whether to
     * keep the credentials or pass null. An empty user name or password shows a toast and sends
     * nothing.
     */
    private void login() {
        // 登录成功时按本次的选择保存登录信息
        UserInfoStorage.getInstance(getContext()).saveIsRememberPwd(mIvRememberPwdIcon.isEnabled());
        String moble = mEtUserName.getText().toString();
        if (TextUtils.isEmpty(moble)) {
            ToastUtil.showToast(getContext(), "请输入账号用户名");
            return;
        }
        String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getContext(), "请输入密码");
            return;
        }
        CompanyVoDto companyDto = UserInfoStorage.getInstance(getContext()).getCompanyVoDto();
        // In V2 mode the login waits for the captcha piece. With the classic gateway, the session
        // key and position are sent as empty strings.
        if (AppContext.switchConfig.isLoginV2()) {
            String implemetnAddress = companyDto.implemetnAddress;
            // Ensures a single trailing slash for the captcha base URL. For example, a value
            // ending in "api" becomes "api/", and one already ending in "/" is kept as is.
            String baseUrl = implemetnAddress.endsWith("/") ? implemetnAddress : implemetnAddress + "/";
            Boxes.getInstance().getBox(0).add(new VerifyCaptchaPiece(HttpTools.getInstance(), baseUrl), ((result, piece) -> {
                // Any result other than Result.OK, or a missing captcha result, ends without a
                // login call or a message.
                if (result == Result.OK) {
                    ValidateSlideCaptchaInfo responseBody = ((VerifyCaptchaPiece) piece).getValidateSlideCaptchaInfo();
                    if (responseBody != null) {
                        String sessionKey = responseBody.sessionKey;
                        String position = responseBody.position;
                        loginUseCase.login(moble, password, sessionKey, position, companyDto.meSupplierCode);
                    }
                }
            }));
        } else {
            loginUseCase.login(moble, password, "", "", companyDto.meSupplierCode);
        }
    }

    // 账号输入框和密码输入框右侧的清除图标显示隐藏相关设置
    private void setClearIconVisibility(EditText editText, View imageView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each field's clear icon follows that field's own length. The button state
                // depends on both fields, so typing in either field re-evaluates it.
                if (editable.length() > 0) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                //用户名和密码都不为空的情况下登录按钮可点击
                if (mEtUserName.getText().toString().isEmpty() || mEtPassword.getText().toString().isEmpty()) {
                    disableButton();
                } else {
                    enableButton();

                }
            }
        });
        // Clearing the text fires the watcher, which then hides this icon.
        imageView.setOnClickListener(v -> editText.setText(""));
    }

    @Override
    public void onShown() {
        super.onShown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public void gotoHome() {
        //保存记住密码的状态
        UserInfoStorage.getInstance(getContext()).saveIsRememberPwd(mIvRememberPwdIcon.isEnabled());
        ToastUtil.showToast(getContext(), "登录成功");
        // 极光推送 登录后重启推送
        if (JPushInterface.isPushStopped(getContext())) {
            JPushInterface.resumePush(getContext());
        }
        // Called by the presenter only after both login and account info succeed. The main piece
        // is added through this piece, and this login piece is not removed here.
        add(new MainPiece());
    }

    @Override
    public void loginFailed(String reason) {
        ToastUtil.showToast(getContext(), String.format("登录失败，%s", reason));
    }

    @Override
    public void startRequest() {
        // A single LoadingDialog is created lazily and reused for every request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        add(loadingDialog);
    }

    @Override
    public void endRequest() {
        // Does nothing if no request has started yet.
        if (loadingDialog != null) {
            getBox().remove(loadingDialog);
        }
    }

    @Override
    public void disableButton() {
    }

    @Override
    public void enableButton() {
    }
}
