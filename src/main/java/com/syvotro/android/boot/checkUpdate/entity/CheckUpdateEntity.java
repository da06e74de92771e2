/*
 * Copies the app name, package, download URL, version code, version name and content text out of a
 * VersionInfoDto into public fields, so later stages read a plain value that does not depend on
 * the transfer type.
 */
package com.syvotro.android.boot.checkUpdate.entity;

import com.syvotro.android.boot.checkUpdate.dto.VersionInfoDto;

public class CheckUpdateEntity {
    public String appName;
    public String appPackage;
    public String appUrl;
    public int versionCode;
    public String versionName;
    public String content;

    public CheckUpdateEntity(VersionInfoDto versionInfoDto) {
        appName = versionInfoDto.appName;
        appPackage = versionInfoDto.appPackage;
        appUrl = versionInfoDto.appUrl;
        versionCode = versionInfoDto.versionCode;
        versionName = versionInfoDto.versionName;
        content = versionInfoDto.content;
    }
}
