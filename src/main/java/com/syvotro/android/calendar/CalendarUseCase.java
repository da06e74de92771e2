/*
 * Drives a month-grid date and time picker. Input methods record a pending change, such as a ±1
 * step of year, month, hour or minute or a picked day, then hand an event to a
 * CalendarStateMachine. The machine calls back into the action methods here to apply the change
 * and notify listeners. displayCalendar is the page being browsed and the time being dialed, while
 * pickCalendar holds the chosen value; only doPickDay and doPickTime write into it. The 42-cell
 * day grid and seven week-day headers are built from displayCalendar, and listeners are notified
 * over a copy of the port list.
 */
package com.syvotro.android.calendar;

import com.syvotro.android.calendar.state_machine.CalendarEvent;
import com.syvotro.android.calendar.state_machine.CalendarState;
import com.syvotro.android.calendar.state_machine.CalendarStateMachine;
import com.syvotro.android.calendar.state_machine.CalendarStateMachineAction;
import com.syvotro.android.calendar.state_machine.CalendarTransitions;
import com.syvotro.android.calendar.util.DayIndexUtil;
import com.melvenex.canteen.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 处理CalendarView用例。
 */
public class CalendarUseCase implements CalendarInputPort, CalendarStateMachineAction {
    /**
     * Weeks start on Monday; grid columns and week-day headers are ordered from this day.
     */
    private static final int FIRST_DAY_OF_WEEK = Calendar.MONDAY;

    /**
     * Each notification iterates a copy of this list, so a port may add or remove ports while
     * being notified.
     */
    private List<CalendarOutputPort> outputPorts;

    private CalendarStateMachine stateMachine;

    /**
     * 用于显示的日历，可以不断地改变模拟翻阅的状态。
     */
    private Calendar displayCalendar;
    /**
     * 用于选择的日历，用户选择日期的时候改变这个日历。
     */
    private Calendar pickCalendar;
    /**
     * 当前格子上可以看到的日期。
     */
    private List<Day> days;
    private List<WeekDay> weekDays;
    /**
     * Pending steps (+1 or -1) set by the input methods just before their event. Year and month
     * keep their last value, while doUpdateTime resets hour and minute to 0 because it applies
     * both at once.
     */
    private int yearChanges;
    private int monthChanges;
    private int hourChanges;
    private int minuteChanges;
    /**
     * Day passed to pickDay, read later by doPickDay when the state machine handles ON_PICK_DAY.
     */
    private Day day;
    /**
     * 选择类型：天(4)或时间(2)，按位组合。
     */
    private int pickType;

    public CalendarUseCase() {
        this(new Date());
    }

    public CalendarUseCase(Date date) {
        // Default pick type 4 selects a day only, without a time.
        this(date, 4);
    }

    public CalendarUseCase(Date date, int pickType) {
        this.pickType = pickType;
        this.outputPorts = new ArrayList<>();
        // 42 cells is six rows of seven, enough for any month at any start offset (at most 6 + 31
        // = 37).
        this.days = new ArrayList<>(42);
        this.weekDays = new ArrayList<>(7);
        this.displayCalendar = new GregorianCalendar();
        this.displayCalendar.setFirstDayOfWeek(FIRST_DAY_OF_WEEK);
        this.displayCalendar.setTime(date);
        // The picked value starts equal to the displayed date, so that day is marked selected in
        // the first grid.
        this.pickCalendar = (Calendar) displayCalendar.clone();
        // The machine starts in INIT with this object as its action target; transitions must be
        // installed before any event is handled.
        this.stateMachine = new CalendarStateMachine(CalendarState.INIT, this);
        this.stateMachine.setTransitions(CalendarTransitions.make());
    }


    @Override
    public void addYear() {
        // The step is stored before the event because the state machine's action (doUpdateYears)
        // reads it.
        this.yearChanges = 1;
        stateMachine.handleEvent(CalendarEvent.ON_CHANGE_YEAR);
    }

    @Override
    public void minusYear() {
        this.yearChanges = -1;
        stateMachine.handleEvent(CalendarEvent.ON_CHANGE_YEAR);
    }

    @Override
    public void addMonth() {
        this.monthChanges = 1;
        stateMachine.handleEvent(CalendarEvent.ON_CHANGE_MONTH);
    }

    @Override
    public void minusMonth() {
        this.monthChanges = -1;
        stateMachine.handleEvent(CalendarEvent.ON_CHANGE_MONTH);
    }

    @Override
    public void addHour() {
        this.hourChanges = 1;
        stateMachine.handleEvent(CalendarEvent.ON_CHANGE_HOUR);
    }

    @Override
    public void minusHour() {
        this.hourChanges = -1;
        stateMachine.handleEvent(CalendarEvent.ON_CHANGE_HOUR);
    }

    @Override
    public void addMinute() {
        this.minuteChanges = 1;
        stateMachine.handleEvent(CalendarEvent.ON_CHANGE_MINUTE);
    }

    @Override
    public void minusMinute() {
        this.minuteChanges = -1;
        stateMachine.handleEvent(CalendarEvent.ON_CHANGE_MINUTE);
    }

    @Override
    public void addOutputPort(CalendarOutputPort outputPort) {
        outputPorts.add(outputPort);
    }

    @Override
    public void removeOutputPort(CalendarOutputPort outputPort) {
        outputPorts.remove(outputPort);
    }

    @Override
    public void pickDay(Day day) {
        this.day = day;
        stateMachine.handleEvent(CalendarEvent.ON_PICK_DAY);
    }

    @Override
    public void pickDay(int position) {
        // Positions at or past the grid size are ignored; position indexes the grid from the last
        // updateDays.
        if (days.size() > position) {
            pickDay(days.get(position));
        }
    }

    @Override
    public void requestStart() {
        stateMachine.handleEvent(CalendarEvent.ON_REQUEST_START);
    }

    @Override
    public void confirmTime() {
        stateMachine.handleEvent(CalendarEvent.ON_CONFIRM_TIME);
    }

    @Override
    public void cancelTimePick() {
        stateMachine.handleEvent(CalendarEvent.ON_CANCEL_PICK_TIME);
    }

    @Override
    public void cancelPick() {
        stateMachine.handleEvent(CalendarEvent.ON_CANCEL);
    }

    @Override
    public void initDays() {
        updateDays();
    }

    /**
     * Builds the seven headers starting from the calendar's first day of week, with DayIndexUtil
     * mapping each column to a weekday.
     */
    @Override
    public void initWeekDays() {
        weekDays.clear();
        for (int i = 0; i < 7; i++) {
            int firstDayOfWeek = this.displayCalendar.getFirstDayOfWeek();
            int day = DayIndexUtil.getDay(i, firstDayOfWeek);
            weekDays.add(new WeekDay(day));
        }
    }

    /**
     * Bit 4 means day and bit 2 means time: 6 fires ON_CHOOSE_PICK_DAY_AND_TIME, 4 picks a day
     * only, 2 picks a time only, and a value with neither bit fires nothing.
     */
    @Override
    public void checkPickType() {
        int pickType = this.pickType;
        if ((pickType & 4) > 0) {
            if ((pickType & 2) > 0) {
                stateMachine.handleEvent(CalendarEvent.ON_CHOOSE_PICK_DAY_AND_TIME);
            } else {
                stateMachine.handleEvent(CalendarEvent.ON_CHOOSE_PICK_DAY);
            }
        } else if ((pickType & 2) > 0) {
            stateMachine.handleEvent(CalendarEvent.ON_CHOOSE_PICK_TIME);
        }
    }

    @Override
    public void notifyPickTypeChangedToDay() {
        notifyOutputPortPickTypeChanged(4);
    }

    @Override
    public void notifyPickTypeChangedToTime() {
        notifyOutputPortPickTypeChanged(2);
    }

    @Override
    public void notifyDaysChanged() {
        // Posted to the UI executor, unlike the other notifiers, which run on the caller's thread.
        // Listeners receive the live days list, which later rebuilds clear and refill.
        Executors.getInstance().ui(new Runnable() {
            @Override
            public void run() {
                List<CalendarOutputPort> copy = new ArrayList<>(CalendarUseCase.this.outputPorts);
                for (CalendarOutputPort outputPort : copy) {
                    outputPort.onDaysChanged(days);
                }
            }
        });
    }

    @Override
    public void notifyWeekChanged() {
        // Passes the live weekDays list, which initWeekDays later clears and refills.
        List<CalendarOutputPort> copy = new ArrayList<>(outputPorts);
        for (CalendarOutputPort outputPort : copy) {
            outputPort.onWeekDaysChanged(weekDays);
        }
    }

    @Override
    public void notifyTimeChanged() {
        List<CalendarOutputPort> copy = new ArrayList<>(outputPorts);
        // Reports displayCalendar, the time being dialed, not the picked value.
        Date date = this.displayCalendar.getTime();
        for (CalendarOutputPort outputPort : copy) {
            outputPort.onDateChanged(date);
        }
    }

    /**
     * Calendar.add clamps the day: 29 February 2024 plus one year becomes 28 February 2025.
     */
    @Override
    public void doUpdateYears() {
        displayCalendar.add(Calendar.YEAR, this.yearChanges);
    }

    /**
     * Month steps clamp the same way, and moving from December rolls the year; 31 January plus one
     * month becomes the last day of February.
     */
    @Override
    public void doUpdateMonth() {
        displayCalendar.add(Calendar.MONTH, this.monthChanges);
    }

    @Override
    public void doUpdateDays() {
        updateDays();
    }

    /**
     * The only notifier that reports pickCalendar, the confirmed choice.
     */
    @Override
    public void notifyDatePicked() {
        List<CalendarOutputPort> copy = new ArrayList<>(outputPorts);
        Date date = pickCalendar.getTime();
        for (CalendarOutputPort outputPort : copy) {
            outputPort.onDatePicked(date);
        }
    }

    @Override
    public void notifyDateChanged() {
        List<CalendarOutputPort> copy = new ArrayList<>(outputPorts);
        Date date = displayCalendar.getTime();
        for (CalendarOutputPort outputPort : copy) {
            outputPort.onDateChanged(date);
        }
    }

    /**
     * Day months are 1-based and Calendar months 0-based, hence the -1. Only the date fields
     * change; the picked time is left alone.
     */
    @Override
    public void doPickDay() {
        pickCalendar.set(Calendar.YEAR, day.getYear());
        pickCalendar.set(Calendar.MONTH, day.getMonth() - 1);
        pickCalendar.set(Calendar.DAY_OF_MONTH, day.getDayOfMonth());
    }

    /**
     * Applies both pending steps and wraps each field on its own without touching the date: 23:00
     * plus one hour gives 00:00 on the same day, and 10:00 minus one minute gives 10:59, since the
     * minute wrap doesn't borrow an hour.
     */
    @Override
    public void doUpdateTime() {
        int currentHour = displayCalendar.get(Calendar.HOUR_OF_DAY);
        int changedHour = this.hourChanges + currentHour;
        if (changedHour > 23) {
            changedHour = changedHour - 24;
        }
        if (changedHour < 0) {
            changedHour = changedHour + 24;
        }
        displayCalendar.set(Calendar.HOUR_OF_DAY, changedHour);
        int currentMinute = displayCalendar.get(Calendar.MINUTE);
        int changeMinute = this.minuteChanges + currentMinute;
        if (changeMinute > 59) {
            changeMinute = changeMinute - 60;
        }
        if (changeMinute < 0) {
            changeMinute = changeMinute + 60;
        }
        displayCalendar.set(Calendar.MINUTE, changeMinute);

        // Reset so the next call doesn't re-apply a step that was meant for the other field.
        this.hourChanges = 0;
        this.minuteChanges = 0;
    }

    @Override
    public void notifyCancel() {
        List<CalendarOutputPort> copy = new ArrayList<>(outputPorts);
        for (CalendarOutputPort outputPort : copy) {
            outputPort.onCanceled();
        }
    }

    /**
     * Copies only hour and minute from the dialed time; the picked date stays as doPickDay set it.
     */
    @Override
    public void doPickTime() {
        pickCalendar.set(Calendar.HOUR_OF_DAY, displayCalendar.get(Calendar.HOUR_OF_DAY));
        pickCalendar.set(Calendar.MINUTE, displayCalendar.get(Calendar.MINUTE));
    }

    /**
     * Rebuilds the 42 cells and marks whichever cell equals the picked date. For example, a start
     * index of 6, a 30-day month and a 31-day previous month give cells 26..31 of the previous
     * month, then 1..30, then 1..6 of the next month.
     */
    private void updateDays() {
        int thisMonthMaxDays = this.displayCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Day lastDayOfPreviousMonth = getLastDayOfPreviousMonth(this.displayCalendar);
        Day firstDayOfNextMonth = getFirstDayOfNextMonth(this.displayCalendar);
        int displayYear = this.displayCalendar.get(Calendar.YEAR);
        int displayMonth = this.displayCalendar.get(Calendar.MONTH);
        Day pickedDay = getDay();
        int displayDayOfMonthStartPosition = getFirstDayOfThisMonthIsWhichDayOfWeek(this.displayCalendar);
        days.clear();
        // Counts down so that cells run in ascending date order, ending on the previous month's
        // last day.
        for (int i = displayDayOfMonthStartPosition - 1; i >= 0; i--) {
            Day day = new Day(
                    lastDayOfPreviousMonth.getYear(),
                    lastDayOfPreviousMonth.getMonth(),
                    lastDayOfPreviousMonth.getDayOfMonth() - i
            );
            day.setSelected(day.dateEquals(pickedDay));
            days.add(day);
        }
        for (int i = 0; i < thisMonthMaxDays; i++) {
            // displayMonth is Calendar's 0-based month; Day takes a 1-based month.
            Day day = new Day(
                    displayYear,
                    displayMonth + 1,
                    i + 1
            );
            day.setSelected(day.dateEquals(pickedDay));
            days.add(day);
        }
        // Pads the grid to 42 cells; the next month's cells always start at day 1.
        int needHowManyDaysOfNextMonth = 42 - days.size();
        for (int i = 0; i < needHowManyDaysOfNextMonth; i++) {
            Day day = new Day(
                    firstDayOfNextMonth.getYear(),
                    firstDayOfNextMonth.getMonth(),
                    i + 1
            );
            day.setSelected(day.dateEquals(pickedDay));
            days.add(day);
        }
    }

    /**
     * 获取这个月的第一天在星期上是第几个，比如第一天在星期天上，而星期的第一天是星期一，那么返回6，星期天是第七个。
     */
    private int getFirstDayOfThisMonthIsWhichDayOfWeek(Calendar calendar) {
        // Temporarily moves the calendar passed in, which is displayCalendar, to the 1st to read
        // its weekday, then restores the original day of month.
        int backupDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        int firstDayOfThisMonthIsWhichWeekDay = DayIndexUtil.getIndex(dayOfWeek, firstDayOfWeek);
        calendar.set(Calendar.DAY_OF_MONTH, backupDayOfMonth);
        return firstDayOfThisMonthIsWhichWeekDay;
    }

    private Day getFirstDayOfNextMonth(Calendar calendar) {
        // Moves a copy of the calendar a month forward to read the next month's year and 1-based
        // month, so December rolls into January of the next year. The copy keeps the display day
        // from being clamped (31 January would come back as the 28th).
        calendar = (Calendar) calendar.clone();
        calendar.add(Calendar.MONTH, 1);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        Day day = new Day(year,
                month,
                1);
        calendar.add(Calendar.MONTH, -1);
        return day;
    }

    /**
     * 获取上个月的最后一天。
     */
    private Day getLastDayOfPreviousMonth(Calendar calendar) {
        // The same round trip backwards on a copy, reading the previous month's length, e.g. 28
        // or 29 for February.
        calendar = (Calendar) calendar.clone();
        calendar.add(Calendar.MONTH, -1);
        int maxDaysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        Day day = new Day(year, month, maxDaysOfMonth);
        calendar.add(Calendar.MONTH, 1);
        return day;
    }

    /**
     * Uses the same values as pickType: 4 for day, 2 for time.
     */
    private void notifyOutputPortPickTypeChanged(int pickType) {
        List<CalendarOutputPort> copy = new ArrayList<>(outputPorts);
        for (CalendarOutputPort outputPort : copy) {
            outputPort.onPickTypeChanged(pickType);
        }
    }

    /**
     * Builds the picked date from pickCalendar as a Day with a 1-based month and true as a fourth
     * argument; updateDays compares each cell against it.
     */
    private Day getDay() {
        return new Day(
                pickCalendar.get(Calendar.YEAR),
                pickCalendar.get(Calendar.MONTH) + 1,
                pickCalendar.get(Calendar.DAY_OF_MONTH),
                true
        );
    }
}
