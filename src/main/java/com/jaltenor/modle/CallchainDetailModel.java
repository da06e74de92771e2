/*
 * Records the details of one network call (trace id, error, timing marks, network and endpoint
 * data, sizes) in fields that callers set one by one, then turns them into JSON through toJSON.
 * Only fields carrying @Expose reach the JSON. callST, conACT, reqBST, reqBET, resBST, resBET and
 * conRET have no @Expose, so they stay in memory and are read back only through their getters.
 * Most fields are boxed types, so a value that was never set stays null instead of zero.
 */
package com.jaltenor.modle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public class  CallchainDetailModel {

    @Expose
    private String traceID; //链路追踪ID

    /**
     * Boxed Integer, so it stays null when no error type is recorded and is then left out of the
     * JSON.
     */
    @Expose
    private Integer exType;

    /**
     * 监控错误信息
     */
    @Expose
    private String exception;

    /**
     * keep time
     */
    @Expose
    private Long dnsET;
    /**
     * These timing fields are boxed Long. A mark the caller never sets stays null, and because the
     * Gson in toJSON does not serialize nulls, that mark is absent from the JSON rather than
     * written as 0.
     */
    @Expose
    private Long dnsST;
    @Expose
    private Long tcpET;
    @Expose
    private Long tcpST;
    @Expose
    private Long sslET;
    @Expose
    private Long sslST;
    @Expose
    private Long reqET;
    @Expose
    private Long reqST;
    @Expose
    private Long fpET;
    @Expose
    private Long resST;
    @Expose
    private Long resET;
    @Expose
    private Long callEND;


    /**
     * 网络信息
     */
    @Expose
    private String ua;
    @Expose
    private Integer network;
    @Expose
    private String realIp;
    @Expose
    private String sIp;

    @Expose
    private String cIp;
    /**
     * Kept as a String, so it is written to JSON as quoted text rather than as a number.
     */
    @Expose
    private String httpCode;
    /**
     * 接口信息
     */

    @Expose
    String schema;
    @Expose
    private String host;
    @Expose
    private Integer port;
    @Expose
    private String reqM;   //请求方法
    @Expose
    private String reqPath; //请求的pathname


    /**
     * others info
     */
    @Expose
    private Long reqL; //请求大小，单位字节

    /**
     * Like reqL, null until set, so the JSON carries no size when none was measured.
     */
    @Expose
    private Long resL; //响应大小，单位字节

    /**
     * Written to JSON as a single raw string, with no further encoding or structure.
     */
    @Expose
    private String reqParam;

    private long callST;


    private Long conACT;
    private Long reqBST;
    private Long reqBET;
    private Long resBST;
    private Long resBET;
    private Long conRET;


    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getReqPath() {
        return reqPath;
    }

    public void setReqPath(String reqPath) {
        this.reqPath = reqPath;
    }

    public String getHost() {
        return host;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    public void setHost(String host) {
        this.host = host;
    }


    public String getReqM() {
        return reqM;
    }

    public void setReqM(String reqM) {
        this.reqM = reqM;
    }

    public String getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(String httpCode) {
        this.httpCode = httpCode;
    }


    public Integer getNetwork() {
        return network;
    }

    public void setNetwork(Integer network) {
        this.network = network;
    }

    public Long getReqL() {
        return reqL;
    }

    public void setReqL(Long reqL) {
        this.reqL = reqL;
    }

    public Long getResL() {
        return resL;
    }

    public void setResL(Long resL) {
        this.resL = resL;
    }

    public String getRealIp() {
        return realIp;
    }

    public void setRealIp(String realIp) {
        this.realIp = realIp;
    }

    public String getcIp() {
        return cIp;
    }

    public void setcIp(String cIp) {
        this.cIp = cIp;
    }

    public String getsIp() {
        return sIp;
    }

    public void setsIp(String sIp) {
        this.sIp = sIp;
    }

    public Integer getExType() {
        return exType;
    }

    public void setExType(Integer exType) {
        this.exType = exType;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public Long getDnsST() {
        return dnsST;
    }

    public void setDnsST(Long dnsST) {
        this.dnsST = dnsST;
    }

    public Long getDnsET() {
        return dnsET;
    }

    public void setDnsET(Long dnsET) {
        this.dnsET = dnsET;
    }

    public Long getTcpST() {
        return tcpST;
    }

    public void setTcpST(Long tcpST) {
        this.tcpST = tcpST;
    }

    public Long getTcpET() {
        return tcpET;
    }

    public void setTcpET(Long tcpET) {
        this.tcpET = tcpET;
    }

    public Long getSslST() {
        return sslST;
    }

    public void setSslST(Long sslST) {
        this.sslST = sslST;
    }

    public Long getSslET() {
        return sslET;
    }

    public void setSslET(Long sslET) {
        this.sslET = sslET;
    }

    public Long getReqST() {
        return reqST;
    }

    public void setReqST(Long reqST) {
        this.reqST = reqST;
    }

    public Long getReqET() {
        return reqET;
    }

    public void setReqET(Long reqET) {
        this.reqET = reqET;
    }

    public Long getFpET() {
        return fpET;
    }

    public void setFpET(Long fpET) {
        this.fpET = fpET;
    }

    public Long getResST() {
        return resST;
    }

    public void setResST(Long resST) {
        this.resST = resST;
    }

    public Long getResET() {
        return resET;
    }

    public void setResET(Long resET) {
        this.resET = resET;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getReqParam() {
        return reqParam;
    }

    public void setReqParam(String reqParam) {
        this.reqParam = reqParam;
    }

    public String toJSON() {
        Gson jsonResult = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String result = jsonResult.toJson(this);
        return result;
    }

    public long getCallST() {
        return callST;
    }

    /**
     * Takes a primitive, so callST can be overwritten but never cleared back to null.
     */
    public void setCallST(long callST) {
        this.callST = callST;
    }

    public Long getConACT() {
        return conACT;
    }

    public void setConACT(Long conACT) {
        this.conACT = conACT;
    }

    public Long getReqBST() {
        return reqBST;
    }

    public void setReqBST(Long reqBST) {
        this.reqBST = reqBST;
    }

    public Long getReqBET() {
        return reqBET;
    }

    public void setReqBET(Long reqBET) {
        this.reqBET = reqBET;
    }

    public Long getResBST() {
        return resBST;
    }

    public void setResBST(Long resBST) {
        this.resBST = resBST;
    }

    public Long getResBET() {
        return resBET;
    }

    public void setResBET(Long resBET) {
        this.resBET = resBET;
    }

    public Long getConRET() {
        return conRET;
    }

    public void setConRET(Long conRET) {
        this.conRET = conRET;
    }

    public Long getCallEND() {
        return callEND;
    }

    public void setCallEND(Long callEND) {
        this.callEND = callEND;
    }
}
