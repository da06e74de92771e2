/*
 * Plain record holding one JWT token string.
 */
package com.syvotro.android.boot.refresh_token.gateway.dto;

public class RefreshTokenDto {
    public String jwtToken;
}
