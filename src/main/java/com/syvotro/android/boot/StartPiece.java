/*
 * Runs the launch screen: it configures the shared HTTP tool, the push SDK and pull-to-refresh
 * defaults, then after a 2.5 second delay decides where the user goes. If the stored account,
 * account info, company or token is missing, it clears login state and opens the login or
 * company-search screen. Otherwise it re-queries the company, refreshes the token when the token
 * manager asks for it, loads the switch config and replaces itself with the main screen. The three
 * use cases report back through this class as view or output port, so each callback continues that
 * chain, and both exits start the update check.
 */
package com.syvotro.android.boot;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.boot.checkUpdate.UpdateUtils;
import com.syvotro.android.boot.checkUpdate.entity.CheckUpdateEntity;
import com.syvotro.android.boot.checkUpdate.gateway.HTTPCheckUpdateGateway;
import com.syvotro.android.boot.checkUpdate.interactor.CheckUpdateOutputPort;
import com.syvotro.android.boot.checkUpdate.interactor.CheckUpdateUseCase;
import com.syvotro.android.boot.checkUpdate.ui.CheckUpdateDialog;
import com.syvotro.android.boot.entity.UserInfo;
import com.syvotro.android.boot.login.dto.CompanyVoDto;
import com.syvotro.android.boot.login.entity.AcountInfoEntity;
import com.syvotro.android.boot.login.gateway.HttpSearchCompanyGateway;
import com.syvotro.android.boot.login.interactor.SearchCompanyOutputPort;
import com.syvotro.android.boot.login.interactor.SearchCompanyUseCase;
import com.syvotro.android.boot.login.ui.LoginPiece;
import com.syvotro.android.boot.login.ui.SearchCompanyPiece;
import com.syvotro.android.boot.login.ui.UserInfoStorage;
import com.syvotro.android.boot.refresh_token.gateway.HttpRefreshTokenGateway;
import com.syvotro.android.boot.refresh_token.interactor.RefreshTokenUseCase;
import com.syvotro.android.boot.refresh_token.ui.RefreshTokenPresenter;
import com.syvotro.android.boot.refresh_token.ui.RefreshTokenView;
import com.syvotro.android.boot.switch_config.dto.SwitchConfigDto;
import com.syvotro.android.boot.switch_config.gateway.HttpGetSwitchConfigGateway;
import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.log.singleton.Logs;
import com.melvenex.http.all.singleton.HttpTools;

public class StartPiece extends GuiPiece implements RefreshTokenView, SearchCompanyOutputPort {

    static {
        // Runs once when the class loads, so every later SmartRefreshLayout without its own header
        // or footer gets a classic header with gray and white primary colors and a classic footer
        // with drawable size 20.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.color_gray, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }


    /**
     * Built once in the constructor, each with the network and UI executors from ExecutorProvider.
     */
    private RefreshTokenUseCase refreshTokenUseCase;
    private SearchCompanyUseCase searchCompanyUseCase;
    private CheckUpdateUseCase mUpdateUseCase;

    public StartPiece() {
        // 配置日志工具，保证程序全局使用相同的日志工具
        HttpTools.getInstance().getHttpTool().setLogger(Logs.get());
        // Set on the HttpTools singleton, so the logger and auth handler also reach requests made
        // from other screens.
        HttpTools.getInstance().getHttpTool().setAuthHandler(new LoginAuthHandler());
        // The presenter wraps this piece as its view, so refreshSucceed and showErrorMessage below
        // receive the refresh outcome.
        refreshTokenUseCase = new RefreshTokenUseCase(new HttpRefreshTokenGateway(), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new RefreshTokenPresenter(this));
        // This piece is the output port, so the company search results come back to the search
        // callbacks below.
        searchCompanyUseCase = new SearchCompanyUseCase(new HttpSearchCompanyGateway(HttpTools.getInstance()), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), this);
        mUpdateUseCase = new CheckUpdateUseCase(new HTTPCheckUpdateGateway(HttpTools.getInstance()), ExecutorProvider.getInstance().networkExecutor(), ExecutorProvider.getInstance().uiExecutor(), new CheckUpdateOutputPort() {
            @Override
            public void startCheckUpdate() {
            }

            @Override
            public void checkUpdateSuccess(CheckUpdateEntity entity) {
                int versionCode = UpdateUtils.getLocalCodeVersion();
                // Strictly greater only: installed 12 against server 13 shows the dialog, while 13
                // against 13 does nothing. The old downloaded apk is cleared only in that case.
                if (versionCode < entity.versionCode) {
                    CheckUpdateDialog dialog = new CheckUpdateDialog(entity);
                    Boxes.getInstance().getBox(0).add(dialog);
                    UpdateUtils.clearUpateApk();
                }
            }

            @Override
            public void checkUpdateFailed() {
            }
        });


    }

    @Override
    public void onShown() {
        super.onShown();
        // 推送被停止时恢复推送
        if (JPushInterface.isPushStopped(getContext())) {
            JPushInterface.resumePush(getContext());
        }

        // Restores the base URL from the stored company before any request, so the company search
        // below goes to that company's address.
        if (UserInfoStorage.getInstance(getContext()).getCompanyVoDto() != null) {
            HttpTools.getInstance().setBaseUrl(UserInfoStorage.getInstance(getContext()).getCompanyVoDto().implemetnAddress);
        }
        // The timeout and user-deleted interceptors rewrite the bodies of failed responses before
        // callers read them.
        HttpTools.getInstance().getHttpTool().addInterceptor(new OfflineInterceptor(getContext()));
        HttpTools.getInstance().getHttpTool().addInterceptor(new UserDeletedInterceptor(getContext()));
        HttpTools.getInstance().getHttpTool().addInterceptor(new TimeoutInterceptor(getContext()));
        // Account and account info are read now, before the delay, while the company and token are
        // read again inside the delayed check.
        UserInfo userInfo = UserInfoStorage.getInstance(getContext()).getAccount();
        AcountInfoEntity infoEntity = UserInfoStorage.getInstance(getContext()).getAcountInfo();
        // Posts to the calling thread's looper and waits 2500 ms, so the start layout stays on
        // screen for at least that long.
        new Handler().postDelayed(() -> {
            // 账号信息、公司信息或token不完整时，清除登录状态并重新登录
            if (userInfo == null || infoEntity == null || UserInfoStorage.getInstance(getContext()).getCompanyVoDto() == null || TextUtils.isEmpty(AppContext.tokenManager.getToken())) {
                // Clears the token and both account records but keeps the company, which decides
                // the next screen.
                AppContext.tokenManager.clear();
                UserInfoStorage.getInstance(getContext()).saveAccount(null);
                UserInfoStorage.getInstance(getContext()).saveAcountInfo(null);
                // With a company still stored the user only needs to log in; without one they must
                // search for a company first.
                if (UserInfoStorage.getInstance(getContext()).getCompanyVoDto() != null) {
                    Boxes.getInstance().getBox(0).add(new LoginPiece(true));
                } else {
                    Boxes.getInstance().getBox(0).add(new SearchCompanyPiece());
                }
                // Removes itself after queuing the next screen, then starts the update check,
                // whose dialog goes into the same box.
                remove();
                mUpdateUseCase.startCheckUpdate();
            } else {
                // Everything is present: re-fetch the company by its supplier code with the
                // current token.
                searchCompanyUseCase.toSearchCompany(UserInfoStorage.getInstance(getContext()).getCompanyVoDto().meSupplierCode, AppContext.tokenManager.getToken());
            }

        }, 2500);

    }



    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        // 授权极光SDK
        JCollectionAuth.setAuth(context, true);
        // 开启调试日志
        JPushInterface.setDebugMode(true);
        // setAuth runs before init, and smart push is turned off after init.
        JPushInterface.init(context);
        JPushInterface.setSmartPushEnable(context, false);
    }

    /**
     * Fetches the switch config on the network executor and stores it only when it is non-null;
     * both branches then, on the UI executor, set the Authorization header, remove this piece and
     * open MainPiece, so a null config still leads to the main screen. The update check starts at
     * once, without waiting for the config.
     */
    private void jumpToMainPager() {
        ExecutorProvider.getInstance().networkExecutor().submit(new Runnable() {
            @Override
            public void run() {
                HttpGetSwitchConfigGateway httpGetSwitchConfigGateway = new HttpGetSwitchConfigGateway(HttpTools.getInstance(), getContext());
                SwitchConfigDto configDto = httpGetSwitchConfigGateway.getSwitchConfig(UserInfoStorage.getInstance(getContext()).getCompanyVoDto().meSupplierCode);
                if (configDto != null) {
                    AppContext.switchConfig.storeSwitchConfig(configDto);
                    ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the token at this point, so a token stored by refreshSucceed
                            // just before is the one sent.
                            HttpTools.getInstance().getHttpTool().addHeader("Authorization", AppContext.tokenManager.getToken());
                            remove();
                            Boxes.getInstance().getBox(0).add(new MainPiece());
                        }
                    });
                } else {
                    ExecutorProvider.getInstance().uiExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            HttpTools.getInstance().getHttpTool().addHeader("Authorization", AppContext.tokenManager.getToken());
                            remove();
                            Boxes.getInstance().getBox(0).add(new MainPiece());
                        }
                    });
                }
            }

        });
        mUpdateUseCase.startCheckUpdate();
    }

    @Override
    public int layout() {
        return R.layout.start_piece;
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErrorMessage(String errMsg) {
        // A failed token refresh still proceeds to the main screen with the old token; the error
        // is only logged.
        jumpToMainPager();
        Logs.get().e("token刷新失败:" + errMsg);
    }

    @Override
    public void refreshSucceed(String token) {
        // Stores the new token and the current time as login time before moving on, so
        // jumpToMainPager sends the new token.
        AppContext.tokenManager.setToken(token);
        AppContext.tokenManager.setLoginTime(System.currentTimeMillis());
        jumpToMainPager();
    }

    /**
     * Left empty, like the one-argument success and no-argument failure callbacks; only the
     * overloads that carry the token string move startup forward.
     */
    @Override
    public void startRequestSearchCompany() {

    }

    @Override
    public void searchCompanySuccess(CompanyVoDto companyVoDto) {

    }


    @Override
    public void searchCompanyFailed() {

    }

    @Override
    public void searchCompanySuccess(CompanyVoDto companyVoDto, String tokenStr) {
        // A null company leaves the stored company and base URL unchanged; a found one replaces
        // both.
        if (companyVoDto != null) {
            UserInfoStorage.getInstance(getContext()).saveCompany(companyVoDto);
            HttpTools.getInstance().setBaseUrl(UserInfoStorage.getInstance(getContext()).getCompanyVoDto().implemetnAddress);
        }
        // 刷新token
        if (AppContext.tokenManager.doesNeedRefresh()) {
            refreshTokenUseCase.refreshToken(tokenStr);
        } else {
            jumpToMainPager();
        }
    }

    @Override
    public void searchCompanyFailed(String tokenStr) {
        // A failed search still refreshes when due, using the stored token rather than the string
        // passed in; otherwise it goes straight to the main screen.
        if (AppContext.tokenManager.doesNeedRefresh()) {
            refreshTokenUseCase.refreshToken(AppContext.tokenManager.getToken());
        } else {
            jumpToMainPager();
        }
    }
}
