/*
 * Calendar picker controls: step the year, month, hour or minute up or down, pick a day by object
 * or position, register output ports, and confirm or cancel.
 */
package com.syvotro.android.calendar;

public interface CalendarInputPort {

    void addYear();

    void minusYear();

    void addMonth();

    void minusMonth();

    void addHour();

    void minusHour();

    void addMinute();

    void minusMinute();

    void addOutputPort(CalendarOutputPort outputPort);

    void removeOutputPort(CalendarOutputPort outputPort);

    void pickDay(Day day);

    void pickDay(int position);

    void requestStart();

    void confirmTime();

    void cancelTimePick();

    void cancelPick();
}
