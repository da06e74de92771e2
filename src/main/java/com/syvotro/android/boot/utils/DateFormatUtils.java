package com.syvotro.android.boot.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    /**
     * 时间戳转为 "yyyy-MM-dd"，带时间时为 "yyyy-MM-dd HH:mm"
     */
    public static String long2Str(long time, boolean withTime) {
        return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
