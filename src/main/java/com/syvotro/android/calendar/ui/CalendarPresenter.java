/*
 * Turns the use case's output (weekday lists, day lists, dates and pick modes) into strings and
 * view models and hands them to the CalendarView given at construction. Dates are shown as
 * year-month-day text plus a separate two-digit hour and minute, and a pick or a cancel ends by
 * closing the view.
 */
package com.syvotro.android.calendar.ui;

import com.syvotro.android.calendar.CalendarOutputPort;
import com.syvotro.android.calendar.Day;
import com.syvotro.android.calendar.WeekDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarPresenter implements CalendarOutputPort {
    private CalendarView view;
    /**
     * Header labels are indexed by getDayOfWeek() minus one, so a value of 1 picks the first entry
     * and 7 the last; anything outside 1 to 7 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] WEEK_TEXTS = {"一", "二", "三", "四", "五", "六", "日"};
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * HH is the 24-hour clock and mm is minutes, both zero-padded, so a quarter past nine in the
     * evening shows as "21" and "15".
     */
    private static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH");
    private static final SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat("mm");
    public CalendarPresenter(CalendarView view) {
        this.view = view;
    }

    @Override
    public void onWeekDaysChanged(List<WeekDay> weekDays) {
        view.showWeeks(makeWeekDayViews(weekDays));
    }

    @Override
    public void onDaysChanged(List<Day> days) {
        view.showDays(makeDayViewModels(days));
    }

    @Override
    public void onDateChanged(Date date) {
        view.showDate(DATE_FORMAT.format(date));
        // One date refreshes all three texts, so the hour and minute stay in step with the shown
        // day.
        view.showHour(HOUR_FORMAT.format(date));
        view.showMinute(MINUTE_FORMAT.format(date));
    }

    @Override
    public void onDatePicked(Date date) {
        view.showDate(DATE_FORMAT.format(date));
        // The picked date is written to the date text before the view closes.
        view.finishView();
    }

    @Override
    public void onCanceled() {
        view.finishView();
    }

    @Override
    public void onPickTypeChanged(int pickType) {
        // bit 4 of the pick type selects the day view, otherwise the time view is shown
        if ((pickType & 4) > 0) {
            // Only the value-4 flag counts: 6 & 4 is 4, so the day view shows; 3 & 4 is 0, so the
            // time view shows.
            view.showDayView();
            view.hideTimeView();
        } else {
            view.showTimeView();
            view.hideDayView();
        }
    }

    private List<WeekDayViewModel> makeWeekDayViews(List<WeekDay> weekDays) {
        List<WeekDayViewModel> list = new ArrayList<>();
        for (WeekDay weekDay : weekDays) {
            list.add(new WeekDayViewModel(WEEK_TEXTS[weekDay.getDayOfWeek() - 1]));
        }
        return list;
    }

    private List<DayViewModel> makeDayViewModels(List<Day> days) {
        List<DayViewModel> list = new ArrayList<>();
        for (Day day : days) {
            // Only the day of month and the selection state carry over; the third flag is always
            // false here.
            DayViewModel viewModel = new DayViewModel(String.valueOf(day.getDayOfMonth()), day.isSelected(), false);
            list.add(viewModel);
        }
        return list;
    }
}
