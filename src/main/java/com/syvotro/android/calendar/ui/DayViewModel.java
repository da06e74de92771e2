/*
 * Immutable display data for one cell of the calendar day grid: the text shown, whether the cell
 * is the selected day, and a today flag.
 */
package com.syvotro.android.calendar.ui;

public class DayViewModel {

    private final String name;
    private final boolean selected;
    private final boolean today;

    public DayViewModel(String name, boolean selected, boolean today) {
        this.name = name;
        this.selected = selected;
        this.today = today;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
