/*
 * Read-only view of a monitoring response. The outer object carries code, errorCode, message and
 * timeout, plus a BizContent payload that holds network settings and a list of Frequency entries,
 * each pairing a metric key with a rate. No member shown assigns the outer fields or the Frequency
 * fields, so they remain null or 0 unless filled by other means.
 */
package com.jaltenor.net.response;

import java.util.ArrayList;

/**
 * <pre>
 * cdesc  : 集中控制实体类
 * </pre>
 */

public class Response_AppMonitor {

    private BizContent bizContent;
    private int code;
    private String errorCode;
    private String message;
    private int timeout;

    public BizContent getBizContent() {
        return bizContent;
    }

    public int getCode() {
        return code;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * bizContent prints through Object's default toString, which gives the class name and hash
     * code, because BizContent does not override it.
     */
    @Override
    public String toString() {
        return "Response_AppMonitor{" +
                "bizContent=" + bizContent +
                ", code=" + code +
                ", errorCode='" + errorCode + '\'' +
                ", message='" + message + '\'' +
                ", timeout=" + timeout +
                '}';
    }

    /**
     * A non-static inner class, so each instance needs an enclosing Response_AppMonitor.
     */
    public class BizContent {

        private int getMetricInterval;
        private Object bizUnitMetricList;
        public int mobileNet;
        public int broadbandNet;
        public int anrTime;
        /**
         * The nw* values are kept as raw Strings, so any numeric use needs parsing by the caller.
         */
        private String nwResponseTime;
        private String nwMobileNet;
        private String nwBroadbandNet;
        private String nwSamplingRate;
        /**
         * Public like mobileNet, broadbandNet and anrTime, so it can be read or replaced directly
         * without going through getResultList.
         */
        public ArrayList<Frequency> metricList;

        public int getGetMetricInterval() {
            return getMetricInterval;
        }

        public void setGetMetricInterval(int getMetricInterval) {
            this.getMetricInterval = getMetricInterval;
        }

        /**
         * Returns metricList itself rather than a copy, so a caller's changes to the list show up
         * here; null when it was never set.
         */
        public ArrayList<Frequency> getResultList() {
            return metricList;
        }

        public Object getBizUnitMetricList() {
            return bizUnitMetricList;
        }

        public void setBizUnitMetricList(Object bizUnitMetricList) {
            this.bizUnitMetricList = bizUnitMetricList;
        }


        public String getNwBroadbandNet() {
            return nwBroadbandNet;
        }

        public void setNwBroadbandNet(String nwBroadbandNet) {
            this.nwBroadbandNet = nwBroadbandNet;
        }

        public String getNwMobileNet() {
            return nwMobileNet;
        }

        public void setNwMobileNet(String nwMobileNet) {
            this.nwMobileNet = nwMobileNet;
        }


        public String getNwSamplingRate() {
            return nwSamplingRate;
        }

        public void setNwSamplingRate(String nwSamplingRate) {
            this.nwSamplingRate = nwSamplingRate;
        }

        public String getNwResponseTime() {
            return nwResponseTime;
        }

        public void setNwResponseTime(String nwResponseTime) {
            this.nwResponseTime = nwResponseTime;
        }

        /**
         * Inner class of BizContent, so an instance is tied to an enclosing BizContent; only
         * getters exist for its two fields.
         */
        public class Frequency {

            private int metricHz;
            private String metricKey;

            public int getMetricHz() {
                return metricHz;
            }

            public String getMetricKey() {
                return metricKey;
            }
        }

    }
}
