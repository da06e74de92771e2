/*
 * Auth hook for the HTTP layer: requestAuth swaps the stored token for a new one through
 * HttpRefreshTokenGateway and reports whether that worked.
 */
package com.syvotro.android.boot;

import android.text.TextUtils;

import com.syvotro.android.boot.refresh_token.gateway.HttpRefreshTokenGateway;
import com.syvotro.android.boot.refresh_token.interactor.RefreshTokenResponse;
import com.melvenex.canteen.http.AuthHandler;

/**
 * 请求返回401时用保存的token换一个新token（在请求线程上同步执行）；
 * 换到后保存并放进请求头，原请求再试一次
 */
public class LoginAuthHandler implements AuthHandler {

    @Override
    public boolean requestAuth() {
        String token = AppContext.tokenManager.getToken();
        // With no saved token, no network call is made.
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        RefreshTokenResponse response = new HttpRefreshTokenGateway().refreshToken(token);
        // Both the success flag and a non-empty token are needed; otherwise the stored token is
        // left unchanged.
        if (!response.success || TextUtils.isEmpty(response.token)) {
            return false;
        }
        AppContext.tokenManager.setToken(response.token);
        // Login time becomes the moment of this refresh.
        AppContext.tokenManager.setLoginTime(System.currentTimeMillis());
        return true;
    }
}
