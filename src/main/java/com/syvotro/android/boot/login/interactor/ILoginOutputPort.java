/*
 * Callbacks for a login flow: request start, going home, failure with a message, header setup from
 * the response, and saving credentials.
 */
package com.syvotro.android.boot.login.interactor;

import com.syvotro.android.boot.login.entity.LoginResponse;

public interface ILoginOutputPort {
    void startRequest();

    void gotoHome();

    void loginFailed(String errorMsg);

    /**
     * 保存账号并设置请求头中的token
     */
    void setHttpHeader(LoginResponse response);

    void saveLoginInfo(String userCode, String password);
}
