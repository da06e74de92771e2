/*
 * Refresh result: a success flag, a token string and an error message.
 */
package com.syvotro.android.boot.refresh_token.interactor;

public class RefreshTokenResponse {
    public boolean success;
    public String token;
    public String errorMessage;
}
