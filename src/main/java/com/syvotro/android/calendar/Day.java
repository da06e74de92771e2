/*
 * Value object for one calendar date plus a selected flag, validated on construction; equality
 * compares both the date and the flag, while hashing uses the date only.
 */
package com.syvotro.android.calendar;

public class Day {
    private int year;
    private int month;
    private int dayOfMonth;
    private boolean selected;

    public Day(int year, int month, int dayOfMonth) {
        this(year, month, dayOfMonth, false);
    }

    public Day(int year, int month, int dayOfMonth, boolean selected) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        this.selected = selected;
        // The fields are assigned before these checks so the exception message's toString shows
        // the rejected values. Only fixed ranges are checked: the day must be 1 to 31 whatever the
        // month, the month 1 to 12, and the year is not checked at all.
        if (this.dayOfMonth <= 0 || this.dayOfMonth > 31) {
            throw new IllegalArgumentException("Day Out Of Range!" + this);
        }
        if (this.month <= 0 || this.month > 12) {
            throw new IllegalArgumentException("Month Out Of Range!" + this);
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object o) {
        // Two Days for the same date but with different selected values are unequal, yet they
        // share a hash code.
        if (o instanceof Day) {
            Day another = (Day) o;
            return dateEquals(another) && another.isSelected() == isSelected();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the date fields only, so it stays stable when selected changes.
        int result = year;
        result = 31 * result + month;
        result = 31 * result + dayOfMonth;
        return result;
    }

    @Override
    public String toString() {
        return "Day{" +
                "year=" + year +
                ", month=" + month +
                ", dayOfMonth=" + dayOfMonth +
                ", selected=" + selected +
                '}';
    }

    /**
     * Ignores selected; a null argument throws NullPointerException.
     */
    public boolean dateEquals(Day another) {
        return another.getYear() == getYear() && another.getMonth() == getMonth() && another.getDayOfMonth() == getDayOfMonth();
    }

    /**
     * Flipping the flag makes this Day unequal to a copy taken before, though both still match
     * under dateEquals.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
