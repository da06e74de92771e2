/*
 * Carries one exception report as a flat set of fields, mostly Strings, together with a creation
 * timestamp. It can be built in one call through the 26-argument constructor, or built empty and
 * then filled through setters, and getters read each field back. toString renders the whole object
 * as JSON with Gson, so its output reflects every non-null field at the moment of the call.
 */
package com.taldarel.monitor.network.request;

import com.google.gson.Gson;

public class ExceptionRequest {

    /**
     * Set to the current epoch milliseconds when the object is built, so the no-argument
     * constructor timestamps the record at creation; the full constructor then overwrites this
     * with its time argument, including null.
     */
    private Long time = System.currentTimeMillis();
    private String cpuFrame;
    private String accountId;
    private String activityView;
    /**
     * These time values are Strings, unlike time, so Gson emits them as JSON strings while time is
     * emitted as a number.
     */
    private String anrEndTime;
    private String anrStartTime;
    private String clientId;
    /**
     * Kept as text, so Gson writes it as one quoted JSON string, not as a nested object.
     */
    private String deviceIndicator;
    private String appId;
    private String appSecret;
    private String deviceModel;
    private String guid;

    /**
     * A String rather than a boolean, so callers choose its text form and Gson writes it quoted.
     */
    private String isBackend;
    private String occurTime;
    private String otherStacks;
    private String packageName;
    private String progress;
    private String romModel;
    private String sn;
    private String stack;
    private String subType;
    private String sysVersion;
    private String thread;
    private String type;
    private String usedTime;
    private String versionName;

    /**
     * Assigns all 26 fields in declaration order; every parameter after the first is a String, so
     * two swapped arguments still compile and silently land in the wrong fields.
     */
    public ExceptionRequest(Long time, String cpuFrame, String accountId, String activityView, String anrEndTime, String anrStartTime, String clientId, String deviceIndicator, String appId, String appSecret, String deviceModel, String guid, String isBackend, String occurTime, String otherStacks, String packageName, String progress, String romModel, String sn, String stack, String subType, String sysVersion, String thread, String type, String usedTime, String versionName) {
        this.time = time;
        this.cpuFrame = cpuFrame;
        this.accountId = accountId;
        this.activityView = activityView;
        this.anrEndTime = anrEndTime;
        this.anrStartTime = anrStartTime;
        this.clientId = clientId;
        this.deviceIndicator = deviceIndicator;
        this.appId = appId;
        this.appSecret = appSecret;
        this.deviceModel = deviceModel;
        this.guid = guid;
        this.isBackend = isBackend;
        this.occurTime = occurTime;
        this.otherStacks = otherStacks;
        this.packageName = packageName;
        this.progress = progress;
        this.romModel = romModel;
        this.sn = sn;
        this.stack = stack;
        this.subType = subType;
        this.sysVersion = sysVersion;
        this.thread = thread;
        this.type = type;
        this.usedTime = usedTime;
        this.versionName = versionName;
    }

    /**
     * Leaves every field except time null; the setters fill them in afterwards.
     */
    public ExceptionRequest() {
    }

    public String getClientId() {
        return clientId;
    }

    public void setCpuFrame(String cpuFrame) {
        this.cpuFrame = cpuFrame;
    }

    public void setAnrEndTime(String anrEndTime) {
        this.anrEndTime = anrEndTime;
    }

    public void setAnrStartTime(String anrStartTime) {
        this.anrStartTime = anrStartTime;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDeviceIndicator(String deviceIndicator) {
        this.deviceIndicator = deviceIndicator;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setActivityView(String activityView) {
        this.activityView = activityView;
    }

    /**
     * appId is text here, while UpdataRequest holds it as an int.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setIsBackend(String isBackend) {
        this.isBackend = isBackend;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public void setOtherStacks(String otherStacks) {
        this.otherStacks = otherStacks;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setRomModel(String romModel) {
        this.romModel = romModel;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getThread() {
        return thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * Creates a new Gson per call and serialises the fields under their own names; fields never
     * set stay null and Gson omits them by default, so an object from the no-argument constructor
     * with only setType("x") gives {"time":<creation millis>,"type":"x"}.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String getCpuFrame() {
        return cpuFrame;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getActivityView() {
        return activityView;
    }

    public String getAnrEndTime() {
        return anrEndTime;
    }

    public String getAnrStartTime() {
        return anrStartTime;
    }

    public String getDeviceIndicator() {
        return deviceIndicator;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getIsBackend() {
        return isBackend;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public String getOtherStacks() {
        return otherStacks;
    }


    public String getProgress() {
        return progress;
    }

    public String getRomModel() {
        return romModel;
    }

    public String getSn() {
        return sn;
    }

    public String getStack() {
        return stack;
    }

    public String getSubType() {
        return subType;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Returns the boxed Long, which is null only when null was passed to the full constructor or
     * to setTime.
     */
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
