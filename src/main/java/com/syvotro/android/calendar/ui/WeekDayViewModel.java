/*
 * Immutable display data for one weekday header cell, holding only its label text.
 */
package com.syvotro.android.calendar.ui;

public class WeekDayViewModel {

    private final String name;

    public WeekDayViewModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
