/*
 * Callback receiving the Date chosen in a calendar picker.
 */
package com.syvotro.android.calendar;

import java.util.Date;

public interface CalendarCallback {

    void onDatePicked(Date date);
}
