package com.syvotro.android.calendar.util;

public class DayIndexUtil {
    /**
     * 根据星期几返回相对一周起始日的索引（从0开始）
     * @param day 星期几
     * @param firstDayOfWeek 一周的起始日
     */
    public static int getIndex(int day, int firstDayOfWeek) {
        // Wraps the offset into 0..6 for days 1..7: day 2 with start 3 gives -1 + 7 = 6.
        int index;
        index = day - firstDayOfWeek;
        if (index < 0) {
            index += 7;
        }
        return index;
    }

    /**
     * 根据一周起始日和第几天返回day值，结果不大于0时返回7
     * @param firstDayOfWeek 为1表示是周日
     * @param nthDay 第几天
     */
    public static int getDay(int firstDayOfWeek, int nthDay) {
        int day;
        // Start 1 with nthDay 0 gives 0, which is returned as 7.
        day = firstDayOfWeek - 1 + nthDay;
        if (day <= 0) {
            day = 7;
        } else if (day > 7) {
            day -= 7;
        }
        return day;
    }
}
