/*
 * Builds the calendar's transition table, in which each entry maps a current state and an event to
 * the next state plus a list of action names. A start request from INIT moves to
 * CHECKING_PICK_TYPE, whose three choose events lead into day-and-time, day-only or time-only
 * picking. Year, month, hour and minute changes loop within their state. Picking, confirming or
 * cancelling returns to INIT, so the calendar can be started again.
 */
package com.syvotro.android.calendar.state_machine;

import com.syvotro.android.state_machine.Transition;
import com.syvotro.android.state_machine.TransitionsUtil;

import java.util.List;

public class CalendarTransitions {
    /**
     * Each call starts from a new TransitionsUtil, so entries do not build up across calls.
     */
    public static List<Transition<CalendarState, CalendarEvent>> make() {
        TransitionsUtil<CalendarState, CalendarEvent> transitions = new TransitionsUtil<>();
        // This is the only entry with INIT as its source; every finishing entry below targets
        // INIT, so a repeated start goes through checkPickType again.
        transitions.add(
                CalendarState.INIT,
                CalendarEvent.ON_REQUEST_START,
                CalendarState.CHECKING_PICK_TYPE,
                "checkPickType");

        // 状态改变时准备数据
        transitions.add(
                CalendarState.CHECKING_PICK_TYPE,
                CalendarEvent.ON_CHOOSE_PICK_DAY_AND_TIME,
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_DAY,
                "notifyPickTypeChangedToDay",
                "initDays",
                "initWeekDays",
                "notifyDaysChanged",
                "notifyWeekChanged",
                "notifyDateChanged"
        );
        // Day-only lists the same six actions as day-and-time, and only the target state differs;
        // that target decides what ON_PICK_DAY does later.
        transitions.add(
                CalendarState.CHECKING_PICK_TYPE,
                CalendarEvent.ON_CHOOSE_PICK_DAY,
                CalendarState.TO_CHOOSE_DAY_CHOOSING_DAY,
                "notifyPickTypeChangedToDay",
                "initDays",
                "initWeekDays",
                "notifyDaysChanged",
                "notifyWeekChanged",
                "notifyDateChanged"
        );
        // Time-only skips the day and week lists entirely and announces time mode straight away.
        transitions.add(
                CalendarState.CHECKING_PICK_TYPE,
                CalendarEvent.ON_CHOOSE_PICK_TIME,
                CalendarState.TO_CHOOSE_TIME_CHOOSING_TIME,
                "notifyPickTypeChangedToTime",
                "notifyTimeChanged"
        );

        // 日期和时间
        transitions.add(
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_DAY,
                CalendarEvent.ON_CHANGE_YEAR,
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_DAY,
                "doUpdateYears",
                "notifyDateChanged",
                "doUpdateDays",
                "notifyDaysChanged"
        );
        // Changing year or month in day-and-time mode stays in that mode, so the next picked day
        // still leads to the time step.
        transitions.add(
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_DAY,
                CalendarEvent.ON_CHANGE_MONTH,
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_DAY,
                "doUpdateMonth",
                "notifyDateChanged",
                "doUpdateDays",
                "notifyDaysChanged"
        );
        // doUpdateDays is listed after doPickDay, the same update-then-notify pairing used for
        // year and month changes, and the switch to time mode comes last.
        transitions.add(
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_DAY,
                CalendarEvent.ON_PICK_DAY,
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_TIME,
                "doPickDay",
                "doUpdateDays",
                "notifyDaysChanged",
                "notifyDateChanged",
                // 切换模式
                "notifyPickTypeChangedToTime"
        );
        // Hour and minute changes share doUpdateTime and stay in the time step until a confirm or
        // cancel event.
        transitions.add(
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_TIME,
                CalendarEvent.ON_CHANGE_HOUR,
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_TIME,
                "doUpdateTime",
                "notifyTimeChanged"
        );
        transitions.add(
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_TIME,
                CalendarEvent.ON_CHANGE_MINUTE,
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_TIME,
                "doUpdateTime",
                "notifyTimeChanged"
        );
        // Returns to day choosing in day-and-time mode, so the next picked day asks for the time
        // again.
        transitions.add(
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_TIME,
                CalendarEvent.ON_CANCEL_PICK_TIME,
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_DAY,
                "notifyPickTypeChangedToDay"
        );
        // Confirming the time ends the day-and-time pick: doPickTime is listed before
        // notifyDatePicked, and the target is INIT.
        transitions.add(
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_TIME,
                CalendarEvent.ON_CONFIRM_TIME,
                CalendarState.INIT,
                "doPickTime",
                "notifyDatePicked"
        );
        // 日期
        transitions.add(
                CalendarState.TO_CHOOSE_DAY_CHOOSING_DAY,
                CalendarEvent.ON_CHANGE_YEAR,
                CalendarState.TO_CHOOSE_DAY_CHOOSING_DAY,
                "doUpdateYears",
                "notifyDateChanged",
                "doUpdateDays",
                "notifyDaysChanged"
        );
        transitions.add(
                CalendarState.TO_CHOOSE_DAY_CHOOSING_DAY,
                CalendarEvent.ON_CHANGE_MONTH,
                CalendarState.TO_CHOOSE_DAY_CHOOSING_DAY,
                "doUpdateMonth",
                "notifyDateChanged",
                "doUpdateDays",
                "notifyDaysChanged"
        );
        // In day-only mode, picking a day finishes at once with notifyDatePicked; unlike the
        // day-and-time pick, it lists no notifyDateChanged.
        transitions.add(
                CalendarState.TO_CHOOSE_DAY_CHOOSING_DAY,
                CalendarEvent.ON_PICK_DAY,
                CalendarState.INIT,
                "doPickDay",
                "doUpdateDays",
                "notifyDaysChanged",
                "notifyDatePicked"
        );

        // 时间
        transitions.add(
                CalendarState.TO_CHOOSE_TIME_CHOOSING_TIME,
                CalendarEvent.ON_CHANGE_HOUR,
                CalendarState.TO_CHOOSE_TIME_CHOOSING_TIME,
                "doUpdateTime",
                "notifyTimeChanged"
        );
        transitions.add(
                CalendarState.TO_CHOOSE_TIME_CHOOSING_TIME,
                CalendarEvent.ON_CHANGE_MINUTE,
                CalendarState.TO_CHOOSE_TIME_CHOOSING_TIME,
                "doUpdateTime",
                "notifyTimeChanged"
        );
        // Here, cancelling the time step ends the whole pick with notifyCancel, because time-only
        // mode has no day step to go back to.
        transitions.add(
                CalendarState.TO_CHOOSE_TIME_CHOOSING_TIME,
                CalendarEvent.ON_CANCEL_PICK_TIME,
                CalendarState.INIT,
                "notifyCancel"
        );
        // Lists the same actions as the day-and-time confirm.
        transitions.add(
                CalendarState.TO_CHOOSE_TIME_CHOOSING_TIME,
                CalendarEvent.ON_CONFIRM_TIME,
                CalendarState.INIT,
                "doPickTime",
                "notifyDatePicked"
        );
        // 处理游离事件 取消
        transitions.add(
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_DAY,
                CalendarEvent.ON_CANCEL,
                CalendarState.INIT,
                "notifyCancel"
        );
        // ON_CANCEL is accepted in each of the four choosing states, including after
        // ON_CANCEL_PICK_TIME has sent day-and-time back to day choosing; it is not listed for
        // INIT or CHECKING_PICK_TYPE.
        transitions.add(
                CalendarState.TO_CHOOSE_DAY_AND_TIME_CHOOSING_TIME,
                CalendarEvent.ON_CANCEL,
                CalendarState.INIT,
                "notifyCancel"
        );
        transitions.add(
                CalendarState.TO_CHOOSE_DAY_CHOOSING_DAY,
                CalendarEvent.ON_CANCEL,
                CalendarState.INIT,
                "notifyCancel"
        );
        transitions.add(
                CalendarState.TO_CHOOSE_TIME_CHOOSING_TIME,
                CalendarEvent.ON_CANCEL,
                CalendarState.INIT,
                "notifyCancel"
        );
        // No two entries in this table share a source state and an event, so each pair maps to
        // exactly one target.
        return transitions.toList();
    }
}
