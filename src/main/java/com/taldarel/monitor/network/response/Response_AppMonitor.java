/*
 * Models a reply with a status code, error code, message and timeout at the top, plus a nested
 * BizContent holding a metric interval, network settings and a list of per-metric frequencies. The
 * outer class and Frequency offer getters only, so their values are written without setters, while
 * BizContent mixes accessor pairs with public fields.
 */
package com.taldarel.monitor.network.response;

import java.util.ArrayList;

public class Response_AppMonitor {

    /**
     * 返回码
     */
    private int code;
    private String errorCode;
    private String message;
    /**
     * 超时时间
     */
    private int timeout;
    /**
     * 业务响应对象
     */
    private BizContent bizContent;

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
     * bizContent is joined by string concatenation, and BizContent does not override toString, so
     * that part shows Object's class-name-and-hash form rather than its contents.
     */
    @Override
    public String toString() {
        return "Response_AppMonitor{" + "bizContent=" + bizContent + ", code=" + code + ", errorCode='" + errorCode + '\'' + ", message='" + message + '\'' + ", timeout=" + timeout + '}';
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing Response_AppMonitor; the
     * same holds for Frequency inside it.
     */
    public class BizContent {

        public ArrayList<Frequency> metricList;
        private Object bizUnitMetricList;
        private int getMetricInterval;

        public int getGetMetricInterval() {
            return getMetricInterval;
        }

        public void setGetMetricInterval(int getMetricInterval) {
            this.getMetricInterval = getMetricInterval;
        }

        /**
         * Returns metricList under a different name; the field is also public, so callers may read
         * it directly and get the same list.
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

        private String nwBroadbandNet;
        private String nwMobileNet;
        private String nwSamplingRate;
        private String nwResponseTime;

        /**
         * Integer counterparts to the nw-prefixed String fields; nothing in this class links the
         * two sets, so each is read and written on its own.
         */
        public int  broadbandNet;
        public int mobileNet;

        public int anrTime;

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

        public class Frequency {

            private int metricHz;
            private String metricKey;

            public int getMetricHz() {
                return metricHz;
            }

            public String getMetricKey() {
                return metricKey;
            }

            /**
             * Produces text such as metricKey:k--metricHz:5 for key k at rate 5.
             */
            @Override
            public String toString() {
                return "metricKey:" + metricKey + "--metricHz:" + metricHz;
            }
        }
    }
}
