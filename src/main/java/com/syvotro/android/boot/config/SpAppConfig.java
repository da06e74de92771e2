/*
 * Keeps the privacy-policy consent flag in a MemoryAppConfig for reads and mirrors it into the
 * app_config SharedPreferences file. init must run before the other methods, because they use the
 * memory copy and the editor that it creates.
 */
package com.syvotro.android.boot.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SpAppConfig implements AppConfig {
    private static SpAppConfig instance = null;
    private MemoryAppConfig memoryAppConfig;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;

    private static final String KEY_IS_AUTH = "app_config_is_auth";

    protected static SpAppConfig getInstance() {
        if (instance == null) {
            instance = new SpAppConfig();
        }
        return instance;
    }

    public void init(Context context) {
        memoryAppConfig = new MemoryAppConfig();
        sharedPreferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
        // Before any consent has been stored, the flag loads as false.
        boolean isAuth = sharedPreferences.getBoolean(KEY_IS_AUTH, false);
        memoryAppConfig.authPrivacyPolicy(isAuth);
    }

    @Override
    public boolean isAuthPrivacyPolicy() {
        return memoryAppConfig.isAuthPrivacyPolicy();
    }

    @Override
    public void authPrivacyPolicy(boolean isAuth) {
        memoryAppConfig.authPrivacyPolicy(isAuth);
        edit.putBoolean(KEY_IS_AUTH, isAuth);
        // apply writes to disk asynchronously, so the memory copy changes at once while the file
        // catches up later.
        edit.apply();
    }
}
