package com.syvotro.android.boot.utils;

import java.util.Calendar;

public class DatesUtils {

    public static Integer getNowYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1到12
     */
    public static int getNowMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getNowDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
