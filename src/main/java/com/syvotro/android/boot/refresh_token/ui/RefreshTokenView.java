/*
 * Screen contract for token refresh: show or hide loading, show an error, report success.
 */
package com.syvotro.android.boot.refresh_token.ui;

public interface RefreshTokenView {
    void showLoading(String msg);

    void hideLoading();

    void showErrorMessage(String errMsg);

    void refreshSucceed(String token);
}
