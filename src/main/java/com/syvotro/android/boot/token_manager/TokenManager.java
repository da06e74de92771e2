/*
 * Contract for storing a token with its login and expiry times, checking expiry or the need to
 * refresh, and clearing it.
 */
package com.syvotro.android.boot.token_manager;

/**
 * 登录后的令牌及其时间
 */
public interface TokenManager {

    String getToken();

    void setToken(String token);

    void setExpiredTime(long time);

    void setLoginTime(long time);

    boolean isExpired();

    /**
     * @return true：登录已久，需要刷新令牌
     */
    boolean doesNeedRefresh();

    void clear();
}
