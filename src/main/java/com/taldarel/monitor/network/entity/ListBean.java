/*
 * A plain bean for one metric value, stored through ListBeanDao and sent inside an IndexBean.
 * Stored rows are queried by indexType, ordered by t.
 */
package com.taldarel.monitor.network.entity;

/**
 * One collected value of a metric: t is when (seconds), v the value, time its row's key.
 */
public class ListBean {
    private String indexType;
    private Long t;
    private String v;
    private Long time;

    public ListBean() {
    }

    /**
     * A null time marks a value that was never stored. reportMetrics deletes only lists whose
     * first value has a time.
     */
    public ListBean(String indexType, Long t, String v, Long time) {
        this.indexType = indexType;
        this.t = t;
        this.v = v;
        this.time = time;
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public Long getT() {
        return t;
    }

    public void setT(Long t) {
        this.t = t;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
