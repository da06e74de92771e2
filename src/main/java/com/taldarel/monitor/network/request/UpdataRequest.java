/*
 * Collects appId, appSecret, guid and the two version strings through setters, with toString as
 * the only way to read them back.
 */
package com.taldarel.monitor.network.request;

public class UpdataRequest {

    /**
     * Held as an int here, so an unset value reads 0, whereas the other request types keep appId
     * as a String.
     */
    private int appId;
    private String appSecret;
    /**
     * 设备唯一标识
     */
    private String guid;
    /**
     * 应用版本号
     */
    private String versionCode;
    /**
     * 应用版本名称
     */
    private String versionName;


    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Built by hand like InitRequest's: appId prints unquoted, and the String fields print in
     * single quotes, null ones as 'null'.
     */
    @Override
    public String toString() {
        return "UpdataRequest{" + "appId=" + appId + ", appSecret='" + appSecret + '\'' + ", guid='" + guid + '\'' + ", versionCode='" + versionCode + '\'' + ", versionName='" + versionName + '\'' + '}';
    }
}
