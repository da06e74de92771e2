/*
 * Shows a date picker as a GUI piece, with a title and a wheel picker limited to a start and end
 * date, and exposes the chosen date through the public selectDate field. The picker's change
 * listener overwrites selectDate on each change. Confirm removes the piece with OK and cancel
 * removes it with no result, so callers should read selectDate only after OK. The type chooses
 * between a bottom and a top layout.
 */
package com.welvoza.pda.date_select.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvoza.pda.date_select.R;
import com.welvoza.pda.date_select.wheel_view.DateTimePickerView;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;

import java.util.Calendar;
import java.util.Date;

public class DateSelectPager extends GuiPiece {
    private DateSelectType type;
    private String title;
    private Calendar startDate;
    private Calendar endDate;
    public Date selectDate;
    private DateTimePickerView dateTimePickerView;

    /**
     * The bounds are copied into new Calendars; Calendar.setTime throws NullPointerException on
     * null, so startTime and endTime must be non-null, and selectDate must be non-null before the
     * view is created.
     */
    public DateSelectPager(DateSelectType type, String title, Date selectDate, Date startTime, Date endTime) {
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        this.title = title;
        this.selectDate = selectDate;
        startDate.setTime(startTime);
        endDate.setTime(endTime);
        this.type = type;
    }

    @Override
    public void onCreateView(ViewGroup parentView, Context context) {
        super.onCreateView(parentView, context);
        ((TextView) view.findViewById(R.id.date_select_title)).
                setText(title);
        dateTimePickerView = (DateTimePickerView) view.findViewById(R.id.datePickerView);
        dateTimePickerView.setStartDate(startDate);
        dateTimePickerView.setEndDate(endDate);
        // A fresh Calendar is built on each view creation from the current selectDate, so a
        // recreated view starts at the last date the wheel reported.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectDate);
        dateTimePickerView.setSelectedDate(calendar);
        dateTimePickerView.setOnSelectedDateChangedListener(new DateTimePickerView.OnSelectedDateChangedListener() {
            @Override
            public void onSelectedDateChanged(Calendar selectedDate) {
                // Updated on every wheel change, even if the user later cancels, so after cancel
                // selectDate holds the last scrolled date rather than the one passed in.
                selectDate = selectedDate.getTime();
            }
        });
        view.findViewById(R.id.date_select_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(Result.OK);
            }
        });
        view.findViewById(R.id.date_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });

    }

    @Override
    public int layout() {
        // Any type other than BOTTOM, including null, gets the top layout.
        return type == DateSelectType.BOTTOM ? R.layout.piece_date_select_in_bottom : R.layout.piece_date_select_in_top;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return true;
    }
}
