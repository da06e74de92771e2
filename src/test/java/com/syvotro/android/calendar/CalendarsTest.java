/*
 * Drives the calendar picker through Calendars.show into a GuiBox on a bare Robolectric activity,
 * then checks what the pick callback receives, what the views show, and whether the picker is
 * closed and forgotten. Each test shows a picker and runs the main looper so queued UI work lands.
 * It then acts through the returned use case or by clicking the piece's views. Picked dates are
 * formatted back into strings, so one list checks both the day and the time of day.
 */
package com.syvotro.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.calendar.ui.CalendarPiece;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarsTest {

    /**
     * Parses the start dates and formats each picked date, so inputs and expected values share one
     * pattern.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private GuiBox box;
    /**
     * Filled by the callback given in show; it stays empty when a picker is closed without a pick.
     */
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        // A real content root gives GuiBox a parent view for the pieces it adds.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        box = new GuiBox(root);
    }

    /**
     * Returns the use case so tests can page and pick without clicking. Idling the main looper
     * lets the piece be laid out before any text or view is read.
     */
    private CalendarUseCase show(String date, int pickType) throws Exception {
        CalendarUseCase useCase = Calendars.getInstance().show(FORMAT.parse(date), pickType, box,
                d -> picked.add(FORMAT.format(d)));
        shadowOf(Looper.getMainLooper()).idle();
        return useCase;
    }

    private CalendarPiece piece() {
        // The newest piece is the last in the box's list, which is the picker just shown.
        return (CalendarPiece) box.getPieces().get(box.getPieces().size() - 1);
    }

    private String text(int id) {
        return ((TextView) piece().findViewById(id)).getText().toString();
    }

    @Test
    public void dayPickReachesTheCallbackAndClosesThePicker() throws Exception {
        CalendarUseCase useCase = show("2026-01-31 09:30", 4);
        // the header keeps the 31st although the grid looked at February's length
        assertEquals("2026-01-31", text(R.id.date_current_date));
        CalendarPiece shown = piece();
        // January 2026 starts on a Thursday: the 15th is cell 3 + 14
        useCase.pickDay(17);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("2026-01-15 09:30"), picked);
        assertTrue(box.getPieces().isEmpty());
        // the closed picker is no longer kept
        assertNull(Calendars.getInstance().get(shown));
    }

    @Test
    public void dayAndTimeKeepsTheTimeStepAfterPagingAndGoingBack() throws Exception {
        CalendarUseCase useCase = show("2026-01-31 09:30", 6);
        // Paging from the 31st lands in the next month, and the day picked afterwards comes from
        // that month's grid.
        useCase.addMonth();
        // February 2026 starts on a Sunday: the 10th is cell 6 + 9
        useCase.pickDay(15);
        assertEquals(View.VISIBLE, piece().findViewById(R.id.time_container).getVisibility());
        // Cancelling the time step returns to the day grid, so the same cell can be picked again.
        useCase.cancelTimePick();
        assertEquals(View.VISIBLE, piece().findViewById(R.id.date_container).getVisibility());
        useCase.pickDay(15);
        // From 09:30, one hour up and one minute down gives 10:29, which confirm sends together
        // with the 10th.
        piece().findViewById(R.id.add_hour).performClick();
        piece().findViewById(R.id.minus_minute).performClick();
        assertEquals("10", text(R.id.hour_text_view));
        piece().findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("2026-02-10 10:29"), picked);
        assertTrue(box.getPieces().isEmpty());
    }

    @Test
    public void cancellingClosesThePickerWithoutADate() throws Exception {
        CalendarUseCase timeOnly = show("2026-03-01 23:59", 2);
        // One minute past 23:59 wraps the minute field round to 00.
        timeOnly.addMinute();
        assertEquals("00", text(R.id.minute_text_view));
        // With only the time shown, going back closes the whole picker rather than returning to a
        // day grid.
        piece().findViewById(R.id.time_back).performClick();
        assertTrue(box.getPieces().isEmpty());

        show("2026-03-01 08:00", 4);
        CalendarPiece shown = piece();
        // back() reports that it handled the step, and it did so by closing the picker.
        assertTrue(box.back());
        assertTrue(box.getPieces().isEmpty());
        assertNull(Calendars.getInstance().get(shown));
        assertEquals(List.of(), picked);
    }
}
