/*
 * Immutable value holding one day-of-week number, the item type passed to
 * CalendarOutputPort.onWeekDaysChanged.
 */
package com.syvotro.android.calendar;

/**
 * 星期几：1为星期一，7为星期日
 */
public class WeekDay {

    private final int dayOfWeek;

    public WeekDay(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }
}
