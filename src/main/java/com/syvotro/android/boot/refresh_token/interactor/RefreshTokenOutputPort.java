/*
 * Callbacks for a token refresh: start, success with a token string, or failure with a message.
 */
package com.syvotro.android.boot.refresh_token.interactor;

public interface RefreshTokenOutputPort {
    void startRequesting();

    void succeed(String token);

    void failed(String message);
}
