/*
 * Port that exchanges a token string for a RefreshTokenResponse.
 */
package com.syvotro.android.boot.refresh_token.gateway;

import com.syvotro.android.boot.refresh_token.interactor.RefreshTokenResponse;

public interface RefreshTokenGateway {
    RefreshTokenResponse refreshToken(String token);
}
