/*
 * Holds the device and app details for an initialization request. Its fields can only be written,
 * through the setters, and toString is the only member that reads them back, printing all ten.
 */
package com.jaltenor.net.request;

/**
 * <pre>
 * cdesc  : 初始化
 * </pre>
 */

public class InitRequest {

    private String androidId;
    private String appId;
    private String appSecret;
    private String deviceModel;
    private String imei;
    /**
     * Stays at 0 when setPlatform is never called, unlike the String fields, which stay null.
     */
    private int platform;
    private String sn;
    private String sysVersion;
    private String versionCode;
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

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    /**
     * versionCode is kept as a String here, so a numeric code has to be turned into text by the
     * caller first.
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Any field that was never set prints as the word null, e.g. androidId='null', because string
     * concatenation writes a null reference that way.
     */
    @Override
    public String toString() {
        return "InitRequest{" +
                "androidId='" + androidId + '\'' +
                ", appId='" + appId + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", imei='" + imei + '\'' +
                ", platform=" + platform +
                ", sn='" + sn + '\'' +
                ", sysVersion='" + sysVersion + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
