/*
 * Side effects the calendar state machine runs on transitions: deciding the pick type, building
 * and publishing day and weekday lists, updating year, month, day and time, recording picks, and
 * reporting the picked date or a cancel.
 */
package com.syvotro.android.calendar.state_machine;

/**
 * CalendarTransitions里按名字调用的各个动作
 */
public interface CalendarStateMachineAction {

    void checkPickType();

    void notifyPickTypeChangedToDay();

    void notifyPickTypeChangedToTime();

    void initDays();

    void initWeekDays();

    void notifyDaysChanged();

    void notifyWeekChanged();

    void notifyDateChanged();

    void notifyTimeChanged();

    void doUpdateYears();

    void doUpdateMonth();

    void doUpdateDays();

    void doPickDay();

    void doUpdateTime();

    void doPickTime();

    void notifyDatePicked();

    void notifyCancel();
}
