/*
 * Holds whether the privacy policy was accepted; authPrivacyPolicy sets that flag.
 */
package com.syvotro.android.boot.config;

/**
 * 应用配置
 */
public interface AppConfig {
    /**
     * 是否已同意隐私政策
     */
    boolean isAuthPrivacyPolicy();

    void authPrivacyPolicy(boolean isAuth);
}
