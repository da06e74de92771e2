/*
 * Callbacks a date picker sends to its caller: date changes, the final pick, a cancel, a switch
 * between day and time picking, and refreshed day and weekday lists.
 */
package com.syvotro.android.calendar;

import java.util.Date;
import java.util.List;

public interface CalendarOutputPort {

    void onDateChanged(Date date);

    void onDatePicked(Date date);

    void onCanceled();

    /**
     * @param pickType 天(4)或时间(2)
     */
    void onPickTypeChanged(int pickType);

    void onWeekDaysChanged(List<WeekDay> weekDays);

    void onDaysChanged(List<Day> days);
}
