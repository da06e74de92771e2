/*
 * Reads and writes strings in one private SharedPreferences file. putString uses apply, so memory
 * changes at once and the disk write follows in the background.
 */
package com.taldarel.monitor.util;

import android.content.Context;

/**
 * The monitor's own preferences file.
 */
public class PrefsUtil {

    private static final String NAME = "taldarel_monitor";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
