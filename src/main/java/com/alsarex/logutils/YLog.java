package com.alsarex.logutils;

import android.content.Context;
import android.util.Log;

/**
 * Static log front over android.util.Log. init sets the lowest level printed (a Log priority,
 * 3 = DEBUG) and whether lines are printed at all; before init every line is printed.
 */
public final class YLog {

    private static int level = Log.VERBOSE;
    private static boolean console = true;

    private YLog() {
    }

    /**
     * @param logLevel   lowest Log priority printed
     * @param keepDays   days that written logs are kept (this front writes no files)
     * @param showLog    whether lines are printed
     * @param saveToFile whether lines are written to files (this front writes no files)
     */
    public static void init(Context context, int logLevel, int keepDays, boolean showLog, boolean saveToFile) {
        level = logLevel;
        console = showLog;
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void e(String tag, Throwable e) {
        print(Log.ERROR, tag, Log.getStackTraceString(e));
    }

    private static void print(int priority, String tag, String msg) {
        if (console && priority >= level) {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }
}
