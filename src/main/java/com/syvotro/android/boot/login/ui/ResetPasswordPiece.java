/*
 * Runs the forgot-password screen, where the user enters a phone number, an SMS code and a new
 * password. Text watchers trim each field to its length limit. One shared watcher per field shows
 * that field's clear icon and rechecks whether the submit and get-code buttons may be enabled.
 * Tapping get-code passes the phone number to GetSimCodeUseCase, whose presenter is given this
 * piece as its view and drives the countdown and button state through the IGetSimCodeView methods.
 * Submitting calls ForgetPwdUseCase, which reports back through the output-port methods; on
 * success the piece removes itself. onCreate must run before onCreateView, because the watchers
 * call getSimCodePresenter.
 */
package com.syvotro.android.boot.login.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotro.android.boot.R;
import com.syvotro.android.boot.loading.LoadingDialog;
import com.syvotro.android.boot.login.gateway.HttpForgetPwdGateway;
import com.syvotro.android.boot.login.interactor.ForgetPwdUseCase;
import com.syvotro.android.boot.login.interactor.IForgetPwdOutputPort;
import com.syvotro.android.boot.shop_select.sim_code.gateway.HttpGetSimCodeGateway;
import com.syvotro.android.boot.shop_select.sim_code.interactor.GetSimCodeUseCase;
import com.syvotro.android.boot.shop_select.sim_code.ui.GetSimCodePresenter;
import com.syvotro.android.boot.shop_select.sim_code.ui.IGetSimCodeView;
import com.syvotro.android.boot.utils.ToastUtil;
import com.syvotro.android.boot.widget.BackBaseView;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.http.all.singleton.HttpTools;

public class ResetPasswordPiece extends BackBaseView implements IGetSimCodeView, IResetPasswordView, IForgetPwdOutputPort {

    private EditText mEtPhone;
    private ImageView mIvClearPhone;
    private EditText mEtSimCode;
    private ImageView mIvClearSimCode;
    private TextView mTvGetSimCode;
    private EditText mEtPwd;
    private ImageView mIvClearPwd;
    private ImageView mIvShowPwd;
    private Button mBtnSubmit;

    /**
     * Created in onCreate with this piece as its view; the watchers ask it isWorking() before
     * re-enabling the get-code button.
     */
    private GetSimCodePresenter getSimCodePresenter;
    private GetSimCodeUseCase getSimCodeUseCase;

    private ForgetPwdUseCase mForgetPwdUseCase;

    /**
     * Starts false, so the password field begins hidden; each tap on the eye icon flips it.
     */
    private boolean isShowPwd;

    /**
     * Created on the first startRequest and reused after that; the finish callbacks check it for
     * null because a request may end before it exists.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        getSimCodePresenter = new GetSimCodePresenter(this);
        // Network work runs on the network executor and results are handed back on the UI
        // executor.
        getSimCodeUseCase = new GetSimCodeUseCase(new HttpGetSimCodeGateway(HttpTools.getInstance()), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), getSimCodePresenter);

        // This piece is the output port, so getForgetPwdSuccess, getForgetPwdFailed, startRequest
        // and endRequest are called back here.
        mForgetPwdUseCase = new ForgetPwdUseCase(new HttpForgetPwdGateway(HttpTools.getInstance()), this);
    }

    @Override
    public void onCreateView(ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        setTitleName("忘记密码");
        showBack(true);

        mEtPhone = view.findViewById(R.id.et_reset_pwd_phone);
        mEtPwd = view.findViewById(R.id.et_reset_pwd_user_pwd);
        mEtSimCode = view.findViewById(R.id.et_reset_pwd_sim_code);

        // Gives the code field a numeric keyboard.
        mEtSimCode.setInputType(InputType.TYPE_CLASS_NUMBER);

        mIvClearPhone = view.findViewById(R.id.iv_reset_pwd_clear_phone);
        // Each clear icon starts hidden; the watcher added on the next line shows it once its
        // field has text.
        mIvClearPhone.setVisibility(View.GONE);
        setClearIconVisibility(mEtPhone, mIvClearPhone);
        mIvClearSimCode = view.findViewById(R.id.iv_reset_pwd_clear_sim_code);
        mIvClearSimCode.setVisibility(View.GONE);
        setClearIconVisibility(mEtSimCode, mIvClearSimCode);
        mIvClearPwd = view.findViewById(R.id.iv_reset_pwd_clear_user_pwd);
        mIvClearPwd.setVisibility(View.GONE);
        setClearIconVisibility(mEtPwd, mIvClearPwd);

        mTvGetSimCode = view.findViewById(R.id.tv_reset_pwd_get_simCode);
        // Sends the phone text as it stands; the watcher only enables this view once the phone has
        // 11 characters.
        mTvGetSimCode.setOnClickListener(v -> getSimCodeUseCase.getSimCode(mEtPhone.getText().toString()));

        mIvShowPwd = view.findViewById(R.id.iv_reset_pwd_show_pwd);
        mIvShowPwd.setOnClickListener(v -> {
            isShowPwd = !isShowPwd;
            if (isShowPwd) {
                mIvShowPwd.setImageResource(R.mipmap.ic_show_pwd);
                // setInputType replaces the whole type, so the text class is combined with the
                // visible-password variation each time.
                mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                mIvShowPwd.setImageResource(R.mipmap.ic_hide_pwd);
                mEtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
        });

        mBtnSubmit = view.findViewById(R.id.btn_reset_pwd_submit);
        mBtnSubmit.setOnClickListener(v -> resetPwd());
        // Submit starts disabled until the clear-icon watchers find all three fields valid.
        disableButton();

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first character must be "1": typing "5" into an empty field clears it again,
                // while "1" is kept.
                if (s.toString().length() == 1 && !s.toString().equals("1")) {
                    mEtPhone.setText("");
                }
                // Pasting 13 digits keeps the first 11. The setText call runs this watcher again
                // with length 11, which stops the recursion, and the cursor then moves to the end.
                if (s.toString().length() > 11) {
                    mEtPhone.setText(s.toString().substring(0, 11));
                    mEtPhone.setSelection(mEtPhone.getText().toString().length());
                    if (mEtPhone.hasFocus()) {
                        mEtPhone.setSelection(mEtPhone.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtSimCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The six-character cap on the code applies only while the get-code view is
                // visible.
                if (mTvGetSimCode.getVisibility() == View.VISIBLE) {
                    if (mEtSimCode.getText().toString().length() > 6) {
                        String value = mEtSimCode.getText().toString();
                        mEtSimCode.setText(value.substring(0, 6));
                        if (mEtSimCode.hasFocus()) {
                            mEtSimCode.setSelection(mEtSimCode.getText().length());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the password at 20 characters; the setText call re-enters this method with
                // length 20, which leaves the text unchanged.
                if (s.toString().length() > 20) {
                    mEtPwd.setText(s.toString().substring(0, 20));
                    mEtPwd.setSelection(mEtPwd.getText().toString().length());
                    if (mEtPwd.hasFocus()) {
                        mEtPwd.setSelection(mEtPwd.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Checks only that the phone has 11 characters; the code and password are passed on exactly as
     * typed.
     */
    private void resetPwd() {
        String moble = mEtPhone.getText().toString();
        if (moble.length() != 11) {
            ToastUtil.showToast(getContext(), "请输入有效的手机号");
            return;
        }
        mForgetPwdUseCase.forgetPwd(moble, mEtSimCode.getText().toString(), mEtPwd.getText().toString());
    }

    @Override
    public int layout() {
        return R.layout.reset_password_piece;
    }

    /**
     * Adds a watcher to the field and makes its icon clear that field. Because this is applied to
     * all three fields, an edit to any of them rechecks both buttons.
     */
    private void setClearIconVisibility(final EditText editText, final ImageView imageView) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                // For example, phone "13800000000", code "1234" and password "abc123" enable
                // submit; a 5-character password, an empty code or a 10-digit phone disables it.
                if (mEtPhone.getText().toString().length() == 11 && !mEtSimCode.getText().toString().isEmpty() && mEtPwd.getText().toString().length() >= 6) {
                    enableButton();
                } else {
                    disableButton();
                }

                if (mEtPhone.getText().toString().length() < 11) {
                    disableGetSimCodeButton();
                } else {
                    // While the presenter reports it is working, the button is left as it is, so
                    // typing does not re-enable it mid-request.
                    if (!getSimCodePresenter.isWorking()) {
                        enableGetSimCodeButton();
                    }
                }
            }
        });

        // Clearing the text fires the watcher, which hides this icon and rechecks the buttons.
        imageView.setOnClickListener(v -> editText.setText(""));
    }

    @Override
    public void enableGetSimCodeButton() {
        mTvGetSimCode.setEnabled(true);
        // Also replaces any countdown text left by startCountdown.
        mTvGetSimCode.setText("获取验证码");
    }

    @Override
    public void startRequest() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        // Shows the loading dialog; the success, failure and end callbacks remove it through
        // getBox().
        add(loadingDialog);
    }

    @Override
    public void getForgetPwdSuccess() {
        if (loadingDialog != null) {
            getBox().remove(loadingDialog);
        }
        ToastUtil.showToast(getContext(), "密码重置成功");
        // After a successful reset, this piece closes itself.
        remove();
    }

    @Override
    public void getForgetPwdFailed(String errMsg) {
        if (loadingDialog != null) {
            getBox().remove(loadingDialog);
        }
        ToastUtil.showToast(getContext(), errMsg);
    }

    @Override
    public void endRequest() {
        if (loadingDialog != null) {
            getBox().remove(loadingDialog);
        }
    }

    @Override
    public void getSimCodeSuccess() {
        ToastUtil.showToast(getContext(), "验证码已发送");
    }

    @Override
    public void disableGetSimCodeButton() {
        mTvGetSimCode.setEnabled(false);
    }

    @Override
    public void startCountdown(int time) {
        // Shows the remaining seconds, for example 60 becomes "60秒"; enableGetSimCodeButton
        // restores the label.
        mTvGetSimCode.setText(String.format("%s秒", time));
    }

    @Override
    public void onDestroy() {
        // Stops the presenter's countdown before tearing down, so it does not keep updating this
        // piece's views.
        getSimCodePresenter.stopCountdown();
        super.onDestroy();
    }

    @Override
    public void enableButton() {
        mBtnSubmit.setEnabled(true);
    }

    @Override
    public void disableButton() {
        mBtnSubmit.setEnabled(false);
    }

    @Override
    public void getSimCodeFailed(String errorMsg) {
        ToastUtil.showToast(getContext(), errorMsg);
    }
}
