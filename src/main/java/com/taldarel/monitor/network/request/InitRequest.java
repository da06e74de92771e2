/*
 * Collects device identifiers, app credentials, a platform code and version strings through
 * setters alone; toString is the only way to read them back.
 */
package com.taldarel.monitor.network.request;

public class InitRequest {

    /**
     * 设备标识 ANDROID_ID
     */
    private String androidId;
    /**
     * 应用ID
     */
    private String appId;
    /**
     * 应用密钥
     */
    private String appSecret;

    /**
     * 手机机型
     */
    private String deviceModel;
    /**
     * 设备IMEI
     */
    private String imei;
    /**
     * 手机平台
     */
    private int platform;
    /**
     * 设备SN
     */
    private String sn;
    /**
     * 手机操作系统版本
     */
    private String sysVersion;

    /**
     * 应用版本号
     */
    private String versionCode;
    /**
     * 应用版本名称
     */
    private String versionName;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * platform is a primitive int, so an object never given one reports 0 rather than null.
     */
    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Builds the text by hand: each String field is wrapped in single quotes even when null, and
     * platform is printed unquoted. For example, with imei unset and platform 1 the text contains
     * imei='null', platform=1.
     */
    @Override
    public String toString() {
        return "InitRequest{" + "androidId='" + androidId + '\'' + ", appId='" + appId + '\'' + ", appSecret='" + appSecret + '\'' + ", deviceModel='" + deviceModel + '\'' + ", imei='" + imei + '\'' + ", platform=" + platform + ", sn='" + sn + '\'' + ", sysVersion='" + sysVersion + '\'' + ", versionCode='" + versionCode + '\'' + ", versionName='" + versionName + '\'' + '}';
    }
}
