package com.taldarel.monitor.trafficstats;

import android.content.Context;
import android.net.TrafficStats;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldarel.monitor.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The app's traffic: the counters now, the snapshot kept at the last report, and the flow between
 * them.
 */
public class TrafficStatsHelper {

    private static final String KEY = "traffic_stats";

    public static List<TrafficStatsBean> queryTrafficStats(Context context) {
        int uid = context.getApplicationInfo().uid;
        return Collections.singletonList(new TrafficStatsBean(uid, Math.max(0, TrafficStats.getUidRxBytes(uid)), Math.max(0, TrafficStats.getUidTxBytes(uid))));
    }

    public static List<TrafficStatsBean> getPreviousTrafficStats(Context context) {
        List<TrafficStatsBean> list = new Gson().fromJson(PrefsUtil.getString(context, KEY, "[]"), new TypeToken<List<TrafficStatsBean>>() {
        }.getType());
        return list == null ? new ArrayList<TrafficStatsBean>() : list;
    }

    /**
     * Keeps these counters as the next report's starting point.
     */
    public static void savePreviousTrafficStats(Context context, List<TrafficStatsBean> stats) {
        PrefsUtil.putString(context, KEY, new Gson().toJson(stats));
    }

    /**
     * Bytes received and sent since previous; a uid whose counters went back (a reboot) counts
     * from zero.
     */
    public static long calculateTotalFlow(Context context, List<TrafficStatsBean> now, List<TrafficStatsBean> previous) {
        long total = 0;
        for (TrafficStatsBean bean : now) {
            long before = 0;
            for (TrafficStatsBean old : previous) {
                if (old.uid == bean.uid && old.rxBytes + old.txBytes <= bean.rxBytes + bean.txBytes) {
                    before = old.rxBytes + old.txBytes;
                }
            }
            total += bean.rxBytes + bean.txBytes - before;
        }
        return total;
    }

    /**
     * The flow in KB, two decimals.
     */
    public static String formatFlow(long bytes) {
        return String.format(Locale.US, "%.2f", bytes / 1024.0);
    }
}
