/*
 * Holds the monitor's settings in one shared instance: plain fields for keys, identity and feature
 * flags, which other parts of the monitor set and read. Only the guid skips the fields and goes
 * through the preferences file on each get and set. getAppId works the value out from the app key
 * instead of storing one.
 */
package com.taldarel.monitor.util;

import android.text.TextUtils;

import com.taldarel.monitor.Monitor;

/**
 * The configuration given to Monitor.init. The guid is kept in PrefsUtil under "guid", where
 * UnCeHandler reads it too, so it outlives the process.
 */
public class AppConfig {

    /**
     * Created eagerly when the class loads, so getInstance never returns null; strings start null
     * and flags start false until their setters run.
     */
    private static final AppConfig instance = new AppConfig();

    private String appKey;
    private String appSecret;
    private String sn;
    private String packageName;
    private String versionName;
    private boolean crashEnable;
    private boolean finishActivity;
    private boolean blockEnable;
    private boolean debug;
    private boolean timerMode;

    public static AppConfig getInstance() {
        return instance;
    }

    public String getGuid() {
        // Reads the preferences file on every call and returns "" when nothing is stored; a value
        // just written by setGuid shows up at once, because SharedPreferences apply updates memory
        // before disk.
        return PrefsUtil.getString(Monitor.getInstance().getContext(), "guid", "");
    }

    public void setGuid(String guid) {
        PrefsUtil.putString(Monitor.getInstance().getContext(), "guid", guid);
    }

    /**
     * The numeric app id that the app key stands for.
     */
    public String getAppId() {
        // Keeps only the key's digits, so "ab12c3" gives "123"; a null or empty key gives "", and
        // a key with no digits or too many to fit an int gives "0".
        return TextUtils.isEmpty(appKey) ? "" : String.valueOf(AppUtil.formatAppId(appKey));
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isCrashEnable() {
        return crashEnable;
    }

    public void setCrashEnable(boolean crashEnable) {
        this.crashEnable = crashEnable;
    }

    public boolean isFinishActivity() {
        return finishActivity;
    }

    public void setFinishActivity(boolean finishActivity) {
        this.finishActivity = finishActivity;
    }

    public boolean isBlockEnable() {
        return blockEnable;
    }

    public void setBlockEnable(boolean blockEnable) {
        this.blockEnable = blockEnable;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isTimerMode() {
        return timerMode;
    }

    /**
     * "true" turns the timer mode on, anything else off.
     */
    public void setTimerMode(String timerMode) {
        // Matching ignores case, so "TRUE" also turns it on, and null turns it off.
        this.timerMode = Boolean.parseBoolean(timerMode);
    }
}
