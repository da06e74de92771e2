/*
 * Stores the counter as an int and the day as a millisecond timestamp long in the private
 * preferences file print_number. When nothing is stored, reads fall back to 0 and to null.
 */
package com.syvotro.android.printer.print_number;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class SharedPreferencePrintNumberRepository implements PrintNumberRepository{

    private static final String SP_NAME = "print_number";
    private static final String KEY_NUMBER = "print_number";
    private static final String KEY_LAST_DATE = "last_day";

    private SharedPreferences sharedPreferences;

    public SharedPreferencePrintNumberRepository(Context context) {
        this.sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public int getNumber() {
        return sharedPreferences.getInt(KEY_NUMBER, 0);
    }

    @Override
    public void setNumber(int number) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_NUMBER, number);
        // apply updates the in-memory values at once, so the next read sees the number, while the
        // disk write happens in the background.
        editor.apply();
    }

    @Override
    public Date getDate() {
        long stampLong = sharedPreferences.getLong(KEY_LAST_DATE, 0);
        // A timestamp of 0 or less reads as no date, so a Date at or before the epoch cannot be
        // kept.
        if (stampLong > 0) {
            return new Date(stampLong);
        }
        return null;
    }

    @Override
    public void setDate(Date date) {
        // A null date writes nothing and keeps the earlier one.
        if (date != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(KEY_LAST_DATE, date.getTime());
            editor.apply();
        }
    }
}
