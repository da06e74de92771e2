/*
 * Holds the login response's JWT token, expiry time and user id, readable only through getters
 * since no setters exist.
 */
package com.syvotro.android.boot.login.dto;

/**
 * 登录接口的响应
 */
public class LoginDto {
    private String jwtToken;
    private long expireTime;
    private String userId;

    public String getJwtToken() {
        return jwtToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getUserId() {
        return userId;
    }
}
