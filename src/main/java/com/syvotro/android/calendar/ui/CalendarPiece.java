/*
 * Shows a date-and-time picker screen, forwards every user action to a CalendarUseCase, and
 * implements the CalendarView methods that CalendarPresenter calls to push display data. The
 * constructor only prepares the two grid adapters. onShown fetches the use case, looks up the
 * views and wires all buttons and grids, so the text, container and click paths rely on onShown
 * having run first. Days and weekday headers fill two seven-column grids, and the date and time
 * panels are switched by visibility.
 */
package com.syvotro.android.calendar.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.calendar.CalendarUseCase;
import com.syvotro.android.calendar.Calendars;
import com.syvotro.android.calendar.R;

import java.util.List;

public class CalendarPiece extends GuiPiece implements CalendarView {

    /**
     * Built at construction so its click listener can be attached before any view exists; the grid
     * is only given this adapter in onShown.
     */
    private DaysViewAdapter dayAdapter = new DaysViewAdapter();
    private WeekViewAdapter weekAdapter;
    private TextView currentDateTextView;
    private CalendarUseCase calendarUseCase;
    private TextView hourTextView, minuteTextView;
    private View dayView, timeView;

    public CalendarPiece() {
        dayAdapter.setOnClickListener(new DaysViewAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The adapter position is passed straight through, so it indexes the same list
                // last given to showDays. calendarUseCase is read at click time and is set only in
                // onShown.
                calendarUseCase.pickDay(position);
            }
        });
        weekAdapter = new WeekViewAdapter();
    }

    @Override
    public void onShown() {
        super.onShown();
        // Looked up on each showing, passing this piece; every button handler below reads this
        // field when clicked.
        calendarUseCase = Calendars.getInstance().get(this);
        dayView = findViewById(R.id.date_container);
        timeView = findViewById(R.id.time_container);
        currentDateTextView = (TextView) findViewById(R.id.date_current_date);
        hourTextView = (TextView) findViewById(R.id.hour_text_view);
        minuteTextView = (TextView) findViewById(R.id.minute_text_view);
        View timeBack = findViewById(R.id.time_back);
        timeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarUseCase.cancelTimePick();
            }
        });
        View confirm = findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarUseCase.confirmTime();
            }
        });
        View yearLeft = view.findViewById(R.id.year_left);
        yearLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each arrow, hour and minute button only forwards one step to the use case;
                // nothing on screen changes here, so any update must come back through the show
                // methods.
                calendarUseCase.minusYear();
            }
        });
        View yearRight = view.findViewById(R.id.year_right);
        yearRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarUseCase.addYear();
            }
        });
        View monthLeft = view.findViewById(R.id.month_left);
        monthLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarUseCase.minusMonth();
            }
        });
        View monthRight = view.findViewById(R.id.month_right);
        monthRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarUseCase.addMonth();
            }
        });
        findViewById(R.id.add_hour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarUseCase.addHour();
            }
        });
        findViewById(R.id.minus_hour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarUseCase.minusHour();
            }
        });
        findViewById(R.id.add_minute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarUseCase.addMinute();
            }
        });
        findViewById(R.id.minus_minute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarUseCase.minusMinute();
            }
        });
        RecyclerView dayRecyclerView = (RecyclerView) findViewById(R.id.calendar_days_recycler_view);
        // Seven columns give one cell per weekday, so the day grid wraps into a new row every
        // seven items and its cells line up under the weekday headers laid out the same way below.
        GridLayoutManager dayLayoutManager = new GridLayoutManager(getContext(), 7);
        dayRecyclerView.setLayoutManager(dayLayoutManager);
        dayRecyclerView.setAdapter(dayAdapter);
        RecyclerView weekRecyclerView = (RecyclerView) findViewById(R.id.calendar_week_recycler_view);
        // Same span as the day grid, so each header sits above its column.
        GridLayoutManager weekLayoutManager = new GridLayoutManager(getContext(), 7);
        weekRecyclerView.setLayoutManager(weekLayoutManager);
        weekRecyclerView.setAdapter(weekAdapter);
    }

    @Override
    public int layout() {
        return R.layout.calendar_piece;
    }

    @Override
    public void showDays(List<DayViewModel> dayViewModels) {
        // Replaces the whole grid contents; the adapter copies the list, so the caller may reuse
        // it.
        dayAdapter.setDayViewModels(dayViewModels);
    }

    @Override
    public void showWeeks(List<WeekDayViewModel> weekDayViewModels) {
        weekAdapter.setViewModels(weekDayViewModels);
    }

    @Override
    public void showDate(String date) {
        currentDateTextView.setText(date);
    }

    @Override
    public void finishView() {
        // Reached both after a confirmed pick and after a cancel, and closes this piece.
        remove();
    }

    @Override
    public void showHour(String hour) {
        hourTextView.setText(hour);
    }

    @Override
    public void showMinute(String minute) {
        minuteTextView.setText(minute);
    }

    @Override
    public void showDayView() {
        // Day and time containers are toggled separately. Each of these four methods changes
        // exactly one container, and the presenter calls them in pairs so that one container ends
        // visible and the other gone.
        dayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTimeView() {
        dayView.setVisibility(View.GONE);
    }

    @Override
    public void hideDayView() {
        timeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTimeView() {
        timeView.setVisibility(View.GONE);
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        // Any back press is passed to the use case as a cancel, which closes the piece; the press
        // is handled here, so it goes no further.
        calendarUseCase.cancelPick();
        return true;
    }
}
