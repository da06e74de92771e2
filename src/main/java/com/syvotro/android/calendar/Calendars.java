/*
 * Keeps one lazily created registry that opens calendar pieces and tracks the use case driving
 * each. The show overloads fill in defaults (box 0 from Boxes, pick type 4, the current date, a
 * fresh CalendarPiece) and all end in the five-argument show. That method wires a CalendarUseCase
 * to a CalendarPresenter for the piece and to a listener that forwards the picked date to the
 * callback. It then registers the piece, adds it to the box and starts the use case; get looks the
 * use case up by piece.
 */
package com.syvotro.android.calendar;

import com.syvotro.android.block.Box;
import com.syvotro.android.block.gui.GuiPiece;
import com.syvotro.android.block.gui.singleton.Boxes;
import com.syvotro.android.calendar.ui.CalendarPiece;
import com.syvotro.android.calendar.ui.CalendarPresenter;

import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

public class Calendars {
    /**
     * Null until the first getInstance call, then reused for every later call.
     */
    private static Calendars ourInstance;

    /**
     * Keys are held weakly, but each use case reaches its piece through the presenter, so an
     * entry is removed when its calendar is picked or cancelled; get then returns null.
     */
    private WeakHashMap<CalendarPiece, CalendarUseCase> map = new WeakHashMap<>();

    public static Calendars getInstance() {
        if (ourInstance == null) {
            ourInstance = new Calendars();
        }
        return ourInstance;
    }

    private Calendars() {
    }

    public CalendarUseCase show(CalendarCallback callback) {
        return show(Boxes.getInstance().getBox(0), callback);
    }

    public CalendarUseCase show(Box<GuiPiece> box, CalendarCallback callback) {
        return show(4, box, callback);
    }

    public CalendarUseCase show(int pickType, Box<GuiPiece> box, CalendarCallback callback) {
        return show(null, new Date(), pickType, box, callback);
    }

    public CalendarUseCase show(Date date, int pickType, Box<GuiPiece> box, CalendarCallback callback) {
        return show(null, date, pickType, box, callback);
    }

    public CalendarUseCase show(CalendarPiece calendarPiece, Date date, int pickType, Box<GuiPiece> box, CalendarCallback callback) {
        // With no box, nothing is created or registered, and the caller gets null instead of a use
        // case.
        if (box == null) {
            return null;
        }
        if (calendarPiece == null) {
            calendarPiece = new CalendarPiece();
        }
        // The anonymous listener can only capture an effectively final local, and calendarPiece
        // may be reassigned above, hence this copy.
        final CalendarPiece shownPiece = calendarPiece;
        CalendarUseCase calendarUseCase = new CalendarUseCase(date, pickType);

        CalendarPresenter presenter = new CalendarPresenter(calendarPiece);
        calendarUseCase.addOutputPort(presenter);

        calendarUseCase.addOutputPort(new CalendarOutputPort() {
            @Override
            public void onDateChanged(Date date) {

            }

            @Override
            public void onDatePicked(Date date) {
                map.remove(shownPiece);
                if (callback != null) {
                    callback.onDatePicked(date);
                }
            }

            @Override
            public void onCanceled() {
                map.remove(shownPiece);
            }

            @Override
            public void onPickTypeChanged(int type) {

            }

            @Override
            public void onWeekDaysChanged(List<WeekDay> weekDays) {

            }

            @Override
            public void onDaysChanged(List<Day> days) {

            }
        });
        // Registering and adding to the box come before requestStart, so get already finds the use
        // case while start-up runs.
        map.put(calendarPiece, calendarUseCase);
        box.add(calendarPiece);
        calendarUseCase.requestStart();
        return calendarUseCase;
    }

    public CalendarUseCase get(CalendarPiece calendarPiece) {
        return map.get(calendarPiece);
    }
}
