/*
 * Screen the calendar presenter drives: it receives day and weekday view models and preformatted
 * date, hour and minute text, and shows or hides the day and time panels.
 */
package com.syvotro.android.calendar.ui;

import java.util.List;

public interface CalendarView {

    void showDays(List<DayViewModel> days);

    void showWeeks(List<WeekDayViewModel> weekDays);

    void showDate(String date);

    void finishView();

    void showHour(String hour);

    void showMinute(String minute);

    void showDayView();

    void showTimeView();

    void hideDayView();

    void hideTimeView();
}
