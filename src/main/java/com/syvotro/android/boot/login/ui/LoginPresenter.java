/*
 * Adapts the login use case's callbacks to the login view and stores what a successful login
 * returns. The start and end callbacks pair the loading dialog with the button state. The success
 * path stores the account, sets the token and login time, and adds the token as the Authorization
 * header on the shared HTTP tool.
 */
package com.syvotro.android.boot.login.ui;

import android.content.Context;
import android.text.TextUtils;

import com.syvotro.android.boot.AppContext;
import com.syvotro.android.boot.login.entity.LoginResponse;
import com.syvotro.android.boot.login.interactor.ILoginOutputPort;
import com.melvenex.http.all.singleton.HttpTools;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter implements ILoginOutputPort {
    private ILoginView view;
    private Context context;

    public LoginPresenter(ILoginView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void startRequest() {
        view.startRequest();
        view.disableButton();
    }

    @Override
    public void gotoHome() {
        view.endRequest();
        view.enableButton();
        view.gotoHome();
    }

    @Override
    public void loginFailed(String errorMsg) {
        view.endRequest();
        view.enableButton();
        view.loginFailed(errorMsg);
    }

    @Override
    public void setHttpHeader(LoginResponse response) {
        UserInfoStorage.getInstance(context).saveAccount(response);
        // The token is read back from storage rather than from the response, so it is whatever
        // saveAccount stored.
        AppContext.tokenManager.setToken(UserInfoStorage.getInstance(context).getAccount().jwtToken);
        AppContext.tokenManager.setLoginTime(System.currentTimeMillis());
        HttpTools.getInstance().getHttpTool().addHeader("Authorization", AppContext.tokenManager.getToken());
    }

    @Override
    public void saveLoginInfo(String userCode, String password) {
        // An empty password leaves any stored credentials untouched. Otherwise the remember flag,
        // saved by the view before the request, decides between saving the map and passing null.
        if (!TextUtils.isEmpty(password)) {
            Map<String, String> loginInfo = new HashMap<>();
            loginInfo.put("userCode", userCode);
            loginInfo.put("password", password);
            UserInfoStorage.getInstance(context).saveLoginInfo(UserInfoStorage.getInstance(context).getIsRememberPwd() ? loginInfo : null);
        }
    }
}
