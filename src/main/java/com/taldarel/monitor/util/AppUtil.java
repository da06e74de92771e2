package com.taldarel.monitor.util;

import android.app.Application;
import android.content.Context;

import com.taldarel.monitor.network.response.Response_AppMonitor;
import com.taldarel.monitor.trafficstats.TrafficStatsHelper;

import java.util.ArrayList;

public class AppUtil {

    /**
     * The main process is the one named after the package.
     */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }

    /**
     * Takes the first traffic snapshot, so the first flow report counts from here.
     */
    public static void prepare(Context context) {
        if (TrafficStatsHelper.getPreviousTrafficStats(context).isEmpty()) {
            TrafficStatsHelper.savePreviousTrafficStats(context, TrafficStatsHelper.queryTrafficStats(context));
        }
    }

    /**
     * The app key's digits as the numeric app id; 0 when it has none.
     */
    public static int formatAppId(String appKey) {
        String digits = appKey == null ? "" : appKey.replaceAll("\\D", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The metrics of now whose key old does not hold.
     */
    public static ArrayList<Response_AppMonitor.BizContent.Frequency> getNewMetrics(ArrayList<Response_AppMonitor.BizContent.Frequency> old,
                                                                                    ArrayList<Response_AppMonitor.BizContent.Frequency> now) {
        ArrayList<Response_AppMonitor.BizContent.Frequency> added = new ArrayList<>();
        for (Response_AppMonitor.BizContent.Frequency frequency : now) {
            boolean known = false;
            for (Response_AppMonitor.BizContent.Frequency before : old) {
                known |= before.getMetricKey().equalsIgnoreCase(frequency.getMetricKey());
            }
            if (!known) {
                added.add(frequency);
            }
        }
        return added;
    }
}
