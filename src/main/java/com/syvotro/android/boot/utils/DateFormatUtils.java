/*
 * Static helpers that convert between epoch-millisecond timestamps and date strings, each building
 * a new SimpleDateFormat per call so no formatter is shared between callers.
 */
package com.syvotro.android.boot.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    /**
     * 时间戳转为 "yyyy-MM-dd"，带时间时为 "yyyy-MM-dd HH:mm"
     */
    public static String long2Str(long time, boolean withTime) {
        // Locale.CHINA fixes the formatting symbols, but the time zone is still the device
        // default.
        return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd"（带时间时为 "yyyy-MM-dd HH:mm"）转为时间戳；格式不对时为0
     */
    public static long str2Long(String str, boolean withTime) {
        try {
            return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).parse(str).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 当天零点的时间戳
     */
    public static long getTimestamp(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Clearing hour, minute, second and millisecond in the default time zone gives local
        // midnight of that day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 时间戳转为 "MM-dd"
     */
    public static String timestampToStr_MD(long time) {
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 时间戳转为 "M月"
     */
    public static String timestampToStr_M(long time) {
        // M has no leading zero, so the third month prints as 3月.
        return new SimpleDateFormat("M月", Locale.CHINA).format(new Date(time));
    }
}
