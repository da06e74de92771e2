/*
 * Holds device readings such as memory and storage sizes, root state, network type and version
 * strings, all kept as text, with a getter and setter for each field. toString turns the whole
 * object into JSON through Gson, whose keys are the field names as declared.
 */
package com.taldarel.monitor.network.entity;

import com.google.gson.Gson;

public class Device_Indicator {
    /**
     * ROM容量
     */
    private String ROMDetail;
    /**
     * 可用内存大小
     */
    private String availableMemorySize;
    /**
     * SD卡可用容量
     */
    private String availableSDCardSize;
    /**
     * 机身存储可用容量
     */
    private String availableStorageSpace;
    /**
     * 是否已ROOT
     */
    private String isRoot;
    /**
     * 移动网络制式（2G/3G/4G）
     */
    private String networkAPN;
    /**
     * 系统版本信息
     */
    private String sysVersion;
    /**
     * sd卡版本信息
     */
    private String sdVersion;

    public void setROMDetail(String ROMDetail) {
        this.ROMDetail = ROMDetail;
    }

    public void setAvailableMemorySize(String availableMemorySize) {
        this.availableMemorySize = availableMemorySize;
    }

    public void setAvailableSDCardSize(String availableSDCardSize) {
        this.availableSDCardSize = availableSDCardSize;
    }

    public void setAvailableStorageSpace(String availableStorageSpace) {
        this.availableStorageSpace = availableStorageSpace;
    }

    /**
     * isRoot is a String rather than a boolean, so it appears in the JSON as a quoted value, not
     * as true or false.
     */
    public void setIsRoot(String isRoot) {
        this.isRoot = isRoot;
    }

    public void setNetworkAPN(String networkAPN) {
        this.networkAPN = networkAPN;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setSdVersion(String sdVersion) {
        this.sdVersion = sdVersion;
    }

    /**
     * The field name starts with capitals, so its JSON key is ROMDetail exactly and its accessors
     * are getROMDetail and setROMDetail.
     */
    public String getROMDetail(){
        return ROMDetail;
    }

    public String getSdVersion(){
        return sdVersion;
    }

    public String getAvailableMemorySize(){
        return availableMemorySize;
    }

    public String getAvailableSDCardSize(){
        return availableSDCardSize;
    }
    public String getAvailableStorageSpace(){
        return availableStorageSpace;
    }

    public String getIsRoot(){
        return isRoot;
    }

    public String getNetworkAPN(){
        return networkAPN;
    }

    public String getSysVersion(){
        return sysVersion;
    }

    /**
     * Builds a fresh Gson on each call; Gson leaves out null fields by default, so after only
     * setIsRoot("true") the result is {"isRoot":"true"}.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
