/*
 * Shows year, month and day wheels side by side and keeps one selected date within optional start
 * and end bounds. Every change, from a wheel or a setter, goes through setSelectedDate. That
 * method copies and clamps the date, rebuilds each wheel's range and value, and tells the
 * listener. The wheels show no range until one of the three setters is first called.
 */
package com.welvoza.pda.date_select.wheel_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年、月、日三个滚轮；所选日期限制在开始和结束日期之间
 */
public class DateTimePickerView extends LinearLayout {
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Starts at the current time; the time of day carries through wheel changes, because each
     * change is applied to a copy of this value.
     */
    private Calendar selectedDate = Calendar.getInstance();
    private OnSelectedDateChangedListener listener;

    public interface OnSelectedDateChangedListener {
        void onSelectedDateChanged(Calendar selectedDate);
    }

    public DateTimePickerView(Context context) {
        this(context, null);
    }

    public DateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearWheel = addWheel(context);
        monthWheel = addWheel(context);
        dayWheel = addWheel(context);
        NumberPicker.OnValueChangeListener onChange = (picker, oldValue, newValue) -> {
            Calendar picked = Calendar.getInstance();
            picked.setTimeInMillis(selectedDate.getTimeInMillis());
            // Day 1 is set first so that a year or month change cannot overflow: from 31 Jan 2023,
            // moving the month to 2 gives 1 Feb, then day min(31, 28) = 28, so 28 Feb 2023.
            picked.set(Calendar.DAY_OF_MONTH, 1);
            picked.set(Calendar.YEAR, yearWheel.getValue());
            picked.set(Calendar.MONTH, monthWheel.getValue() - 1);
            picked.set(Calendar.DAY_OF_MONTH, Math.min(dayWheel.getValue(), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
            setSelectedDate(picked);
        };
        yearWheel.setOnValueChangedListener(onChange);
        monthWheel.setOnValueChangedListener(onChange);
        dayWheel.setOnValueChangedListener(onChange);
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        // Blocks focus on the picker's inner text field, so values change only by scrolling, not
        // by typing.
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
        // Re-applying the current date clamps it to the new bound and redraws the wheels; the
        // listener is told even if nothing moved.
        setSelectedDate(selectedDate);
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
        setSelectedDate(selectedDate);
    }

    /**
     * 超出范围的日期取最近的边界；滚轮随之更新并通知监听者
     */
    public void setSelectedDate(Calendar date) {
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(date.getTimeInMillis());
        // The bounds compare full timestamps, so with a start at 10:00, a selection at 09:00 the
        // same day moves to 10:00. The end check runs last, so it wins if the bounds cross.
        if (startDate != null && selected.before(startDate)) {
            selected.setTimeInMillis(startDate.getTimeInMillis());
        }
        if (endDate != null && selected.after(endDate)) {
            selected.setTimeInMillis(endDate.getTimeInMillis());
        }
        selectedDate = selected;
        updateWheels();
        if (listener != null) {
            listener.onSelectedDateChanged(selected);
        }
    }

    private void updateWheels() {
        // Without a bound, the year wheel spans ten years either side, so 2024 gives 2014 to 2034.
        int firstYear = startDate != null ? startDate.get(Calendar.YEAR) : selectedDate.get(Calendar.YEAR) - 10;
        int lastYear = endDate != null ? endDate.get(Calendar.YEAR) : selectedDate.get(Calendar.YEAR) + 10;
        setRange(yearWheel, firstYear, lastYear, selectedDate.get(Calendar.YEAR));
        setRange(monthWheel, 1, 12, selectedDate.get(Calendar.MONTH) + 1);
        setRange(dayWheel, 1, selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
    }

    private static void setRange(NumberPicker wheel, int min, int max, int value) {
        // Keeps min at or below max at every step: going from 1..31 to 2030..2040, min becomes 31,
        // then max 2040, then min 2030.
        wheel.setMinValue(Math.min(min, wheel.getMaxValue()));
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        wheel.setValue(value);
    }

    public void setOnSelectedDateChangedListener(OnSelectedDateChangedListener listener) {
        this.listener = listener;
    }
}
