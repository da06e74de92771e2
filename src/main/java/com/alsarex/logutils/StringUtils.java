package com.alsarex.logutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <pre>
 * cdesc  : 字符串工具类
 * </pre>
 */

public class StringUtils {

    private static final String TAG = "StringUtils";

    /**
     * 时间格式化函数
     * @param timestamp 时间
     * @param format 格式化格式
     * @return 格式化后的时间
     */
    public static final String formatDate(long timestamp,String format) {
        // Locale.CHINA fixes month and day names whatever the device locale is. A new formatter is
        // built on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.CHINA);
        Date d = new Date(timestamp);

        return df.format(d);
    }

    /**
     * 将字符格式日期转化为long值
     * @param strTime 时间
     * @param pattern 格式
     * @return long
     */
    public static final long parseDate(String strTime,String pattern){
        // 0 is returned when either argument is null or the text fails to parse, so it cannot be
        // told apart from the epoch itself. An invalid pattern throws IllegalArgumentException.
        long result =0;
        if(strTime != null && pattern != null){
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CHINA);
            try {
                Date date = formatter.parse(strTime);
                result = date.getTime();
            } catch (ParseException e) {
                YLog.e(TAG, e);
            }
        }

        return result;
    }
}
