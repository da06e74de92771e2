/*
 * States of the calendar picker, split by pick mode and by whether a day or a time is being
 * chosen; the enter and exit hooks do nothing.
 */
package com.syvotro.android.calendar.state_machine;

import com.syvotro.android.state_machine.State;

public enum CalendarState implements State {
    INIT,
    CHECKING_PICK_TYPE,
    TO_CHOOSE_DAY_AND_TIME_CHOOSING_DAY,
    TO_CHOOSE_DAY_AND_TIME_CHOOSING_TIME,
    TO_CHOOSE_DAY_CHOOSING_DAY,
    TO_CHOOSE_TIME_CHOOSING_TIME;

    @Override
    public void onEnter() {
    }

    @Override
    public void onExit() {
    }
}
