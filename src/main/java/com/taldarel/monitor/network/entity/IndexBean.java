package com.taldarel.monitor.network.entity;

import java.util.List;

/**
 * One metric of a report: its key (m) and its collected values.
 */
public class IndexBean {
    private String m;
    private List<ListBean> list;

    public void setM(String m) {
        this.m = m;
    }

    public String getM() {
        return m;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<ListBean> getList() {
        return list;
    }
}
