/*
 * Public fields only and not validated; every string may be null, and versionCode defaults to 0.
 */
package com.syvotro.android.boot.checkUpdate.dto;

/**
 * 版本信息
 */
public class VersionInfoDto {
    public String appName;
    public String appPackage;
    public String appUrl;
    public int versionCode;
    public String versionName;
    public String content;
}
