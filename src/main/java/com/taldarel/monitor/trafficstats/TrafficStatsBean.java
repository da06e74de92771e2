package com.taldarel.monitor.trafficstats;

/**
 * Bytes an app's uid has received and sent since boot.
 */
public class TrafficStatsBean {
    public int uid;
    public long rxBytes;
    public long txBytes;

    public TrafficStatsBean(int uid, long rxBytes, long txBytes) {
        this.uid = uid;
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }
}
