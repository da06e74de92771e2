/*
 * Groups a Tags object, a list of IndexBean entries in d, and the strings guid, pn, sn and vn into
 * one record; every field has a setter, but only d has a getter.
 */
package com.taldarel.monitor.network.entity;

import java.util.ArrayList;

public class Collect_Indicator {

    /**
     * 配置参数
     */
    private Tags tags;
    /**
     * 采集指标
     */
    private ArrayList<IndexBean> d;
    private String guid;
    private String pn;
    private String sn;
    private String vn;

    public void setTags(Tags tags) {
        this.tags = tags;
    }

    /**
     * Returns the stored list reference itself, so adding to or removing from it changes this
     * record's list.
     */
    public ArrayList<IndexBean> getD() {
        return d;
    }

    public void setD(ArrayList<IndexBean> d) {
        this.d = d;
    }


    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }
}
