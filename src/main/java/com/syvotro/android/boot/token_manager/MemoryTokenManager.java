/*
 * Holds a token with its expiry and login timestamps in memory and answers time checks against the
 * current clock. Both checks return false when the token is null or empty, so a cleared manager
 * never reports itself expired or stale.
 */
package com.syvotro.android.boot.token_manager;

import java.util.Date;

/**
 * 内存管理Token
 */

public class MemoryTokenManager implements TokenManager {
    /**
     * One day in milliseconds, measured from the login time rather than from the expiry time.
     */
    private static final long REFRESH_TIME_BEFORE_EXPIRE = 86400000L;
    private String token;       //Token
    private long time;          //过期时间
    private long loginTime;

    public MemoryTokenManager() {

    }

    /**
     * 获取token
     */
    @Override
    public String getToken() {
        return token;
    }

    /**
     * 设置Token
     */
    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void setExpiredTime(long time) {
        this.time = time;
    }

    @Override
    public void setLoginTime(long time) {
        this.loginTime = time;
    }

    /**
     * Token是否过期
     */
    @Override
    public boolean isExpired() {
        // Counts as expired once less than one second remains; for example an expiry of now plus
        // 500 ms is already expired.
        return token != null && token.length() > 0 && (this.time - new Date().getTime() < 1000L);
    }

    /**
     * 是否需要刷新
     */
    @Override
    public boolean doesNeedRefresh() {
        // With a non-empty token and loginTime 0, the elapsed time exceeds a day, so a refresh is
        // requested.
        return token != null && token.length() > 0 && (new Date().getTime() - this.loginTime > REFRESH_TIME_BEFORE_EXPIRE);
    }

    @Override
    public void clear() {
        this.token = "";
        this.loginTime = 0L;
        this.time = 0L;
    }
}
