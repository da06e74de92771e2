/*
 * Static helpers reading the current year, month and day, plus a date's week of year, from
 * default-locale Calendar instances.
 */
package com.syvotro.android.boot.utils;

import java.util.Calendar;
import java.util.Date;

public class DatesUtils {

    public static Integer getNowYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1到12
     */
    public static int getNowMonth() {
        // Calendar.MONTH counts from 0, so the +1 makes the first month 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getNowDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 一年中的第几周
     */
    public static int getWeekIndex(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }
}
