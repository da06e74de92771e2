/*
 * Formats each log entry into text lines and saves them through the monitor library's exception
 * handler. The first logger built sets up the YLog and Monitor libraries once per process. After
 * that, logLevel builds the lines, puts the printable's name first and joins them within the caps.
 * It then passes the text, with the current thread's name and state, to UnCeHandler.
 */
package com.melvenex.canteen.taldarel_log;

import android.content.Context;

import com.alsarex.logutils.YLog;
import com.taldarel.monitor.Monitor;
import com.taldarel.monitor.exception.UnCeHandler;
import com.melvenex.canteen.log.BaseLogger;
import com.melvenex.canteen.log.Loggable;
import com.melvenex.canteen.taldarel_log.builder.TaldaRelLogBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * an implementation of logger that reports log lines through the TaldaRel monitor.
 */
public class TaldaRelLogger extends BaseLogger{

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Shared by all instances, so the library setup in init runs at most once, even when loggers
     * are built on several threads.
     */
    private static final Object initSignal = new Object();
    private static boolean alreadyInit = false;

    /**
     * These are public and non-final, so a caller can change the caps that join applies to every
     * later entry.
     */
    public static int MAX_LINE = 1000;
    public static int MAX_LOG_LENGTH = 100000;

    private final TaldaRelLogBuilder builder = new TaldaRelLogBuilder();

    public TaldaRelLogger(Context applicationContext, String appKey, String appArea) {
        init(applicationContext, appKey, appArea);
    }

    /**
     * Only the first call in the process gets past the check. Later loggers keep the first setup,
     * even if they pass other keys or areas.
     */
    private void init(Context applicationContext, String appKey, String appArea) {
        synchronized (initSignal) {
            if (alreadyInit) return;
            else alreadyInit = true;
        }
        //1 YLog.init,初始化YLog库
        YLog.init(applicationContext, 3, 10, true, true);
        //2 Monitor.getInstance().init,初始化Monitor监控库

        Monitor.getInstance().init(applicationContext.getApplicationContext(), appKey, appArea, true, true);
    }

    @Override
    public void logLevel(Loggable loggable){
        // Any Exception from building or saving is printed and swallowed, so logging never throws
        // to the caller.
        try {
            logIgnoreAllExceptions(loggable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logIgnoreAllExceptions(Loggable loggable) {
        String currentThreadName = "Unknown";
        String currentThreadState = "Unknown";

        List<String> aList = builder.build(loggable);

        if (aList.size() > 0) {
            aList.add(0, loggable.getPrintable().getName());
            String joinedList = join(aList, MAX_LINE, MAX_LOG_LENGTH);

            // If a lookup fails, the value stays at the Unknown fallback set above.
            try {
                currentThreadName = Thread.currentThread().getName();
            } catch (Exception e) {
            }

            try {
                currentThreadState = Thread.currentThread().getState().name();
            } catch (Exception e) {
            }

            String firstOccuredTime = new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());//发生时间
            String lastoccuredTime = firstOccuredTime;
            String firstAppVersion = firstOccuredTime;
            String lastAppVersion = firstOccuredTime;
            String appVersion = "3";
            System.out.println("Exception data:" + joinedList);
            UnCeHandler.getInstance().saveExceptionData("MainActivity", 0, currentThreadName, currentThreadState, firstOccuredTime, lastoccuredTime, firstAppVersion, lastAppVersion, appVersion, joinedList);
        }
    }

    /**
     * The name is followed by a newline, and the log lines after it are appended unchanged.
     * Appending stops before index maxLine - 1 or once the length reaches maxLogLength. The length
     * is checked before each append, so the last line can go past the cap. With the defaults, at
     * most 998 lines follow the name.
     */
    private String join(List<String> buffer,int maxLine,int maxLogLength) {
        if (buffer != null && buffer.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder(buffer.get(0));
            stringBuilder.append("\n");
            for (int i = 1; i < buffer.size() && i < maxLine - 1 && stringBuilder.length() < maxLogLength; i++) {
                stringBuilder.append(buffer.get(i));
            }
            return stringBuilder.toString();
        } else return "";
    }
}
