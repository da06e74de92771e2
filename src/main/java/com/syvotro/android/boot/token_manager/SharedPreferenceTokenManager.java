/*
 * Persists the token, expiry time and login time in a private SharedPreferences file while
 * delegating every check to an in-memory MemoryTokenManager. The constructor loads the stored
 * values into memory once, after which reads come from memory and each setter updates memory
 * first, then saves asynchronously with apply. Setting or clearing the token also rewrites the
 * Authorization header on the shared HttpTools client, so requests use the current token without
 * further calls.
 */
package com.syvotro.android.boot.token_manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenex.http.all.singleton.HttpTools;

/**
 * 本地存储管理Token
 */

public class SharedPreferenceTokenManager implements TokenManager {
    private static final String NAME = "token_manager";                 //缓存名称
    private static final String TOKEN_KEY = "token";                    //Token
    private static final String EXPIRED_KEY = "expired_time";           //过期时间
    private static final String LOGIN_TIME_KEY = "login_time";          //登录时间

    private MemoryTokenManager memoryTokenManager;                      //操作类
    private SharedPreferences sharedPreferences;                        //缓存获取者

    /**
     * Builds the in-memory copy from stored values, so changes made to the file by other code
     * after construction are not seen.
     */
    public SharedPreferenceTokenManager(Context context) {
        sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        memoryTokenManager = new MemoryTokenManager();
        // A missing token is read as an empty string, which the checks treat as no token.
        memoryTokenManager.setToken(getTokenFromSharedPreference());
        memoryTokenManager.setExpiredTime(getExpiredTimeFromSharedPreference());
        memoryTokenManager.setLoginTime(getLoginTimeFromSharedPreference());
    }

    /**
     * 获取Token过期时间
     */
    private long getExpiredTimeFromSharedPreference() {
        return sharedPreferences.getLong(EXPIRED_KEY, 0L);
    }

    /**
     * 获取Token登录时间
     */
    private long getLoginTimeFromSharedPreference() {
        return sharedPreferences.getLong(LOGIN_TIME_KEY, 0L);
    }

    @Override
    public String getToken() {
        return memoryTokenManager.getToken();
    }

    private String getTokenFromSharedPreference() {
        return sharedPreferences.getString(TOKEN_KEY, "");
    }

    @Override
    public void setToken(String token) {
        memoryTokenManager.setToken(token);
        //将Token存入缓存中
        sharedPreferences.edit().putString(TOKEN_KEY, token).apply();
        //重新设置Http请求头中的Token
        HttpTools.getInstance().getHttpTool().addHeader("Authorization", token);
    }

    /**
     * 设置Token过期时间
     *
     * @param time 过期时间戳
     */
    @Override
    public void setExpiredTime(long time) {
        memoryTokenManager.setExpiredTime(time);
        sharedPreferences.edit().putLong(EXPIRED_KEY, time).apply();
    }

    /**
     * 设置登录时间
     *
     * @param time 时间戳
     */
    @Override
    public void setLoginTime(long time) {
        memoryTokenManager.setLoginTime(time);
        sharedPreferences.edit().putLong(LOGIN_TIME_KEY, time).apply();
    }

    @Override
    public boolean isExpired() {
        return memoryTokenManager.isExpired();
    }

    @Override
    public boolean doesNeedRefresh() {
        return memoryTokenManager.doesNeedRefresh();
    }

    @Override
    public void clear() {
        memoryTokenManager.clear();
        // Writes the same empty and zero values that MemoryTokenManager.clear sets, so memory and
        // file agree after a restart.
        sharedPreferences.edit().putString(TOKEN_KEY, "").putLong(EXPIRED_KEY, 0L).putLong(LOGIN_TIME_KEY, 0L).apply();
        //重新设置Http请求头中的Token
        HttpTools.getInstance().getHttpTool().addHeader("Authorization", "");
    }

}
