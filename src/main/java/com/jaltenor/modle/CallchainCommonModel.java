/*
 * Carries the device and app identity fields together with the list of per-call details that make
 * up one call_chain payload. There are setters but no getters, so the values are only read back
 * through serialization. Expose only takes effect when the Gson instance is built to exclude
 * fields without that annotation.
 */
package com.jaltenor.modle;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The envelope of the call_chain tag: device, app and the details of the calls.
 */
public class CallchainCommonModel {

    @Expose
    private String sn;
    @Expose
    private String guid;
    @Expose
    private int appId;
    @Expose
    private String packageName;
    @Expose
    private String version;
    /**
     * Each entry is one call, as produced by CallChainTools.callChainConverter from a
     * TransactionState.
     */
    @Expose
    private List<CallchainDetailModel> contents;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setContents(List<CallchainDetailModel> contents) {
        this.contents = contents;
    }
}
