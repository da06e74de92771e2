package com.taldarel.monitor.util;

import android.util.Log;

/**
 * The monitor's log: debug lines only when the monitor is in debug mode.
 */
public class Logger2 {

    private static final String TAG = "Monitor";

    public static void debug(String msg) {
        if (AppConfig.getInstance().isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
