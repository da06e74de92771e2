/*
 * Keeps the flag in a field only, so it starts false and resets whenever the process restarts.
 */
package com.syvotro.android.boot.config;

/**
 * 内存中的应用配置
 */
public class MemoryAppConfig implements AppConfig {
    private boolean isAuth;

    @Override
    public boolean isAuthPrivacyPolicy() {
        return isAuth;
    }

    @Override
    public void authPrivacyPolicy(boolean isAuth) {
        this.isAuth = isAuth;
    }
}
