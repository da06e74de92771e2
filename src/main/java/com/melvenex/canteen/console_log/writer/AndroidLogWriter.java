/*
 * Sends each AndroidLoggable to exactly one android.util.Log call, chosen by its Level.
 */
package com.melvenex.canteen.console_log.writer;

import android.util.Log;

import com.melvenex.canteen.console_log.builder.AndroidLoggable;
import com.melvenex.canteen.log.writer.LoggableWriter;

/**
 * 按级别写到android.util.Log；没有tag时用DEFAULT_TAG
 */
public class AndroidLogWriter implements LoggableWriter<AndroidLoggable> {

    private static final String DEFAULT_TAG = "Logs";

    @Override
    public void write(AndroidLoggable log) {
        // A null tag and an empty tag both fall back to the default, so a tag of "" logs under
        // Logs.
        String tag = log.getTag() == null || log.getTag().length() == 0 ? DEFAULT_TAG : log.getTag();
        switch (log.getLevel()) {
            case VERBOSE:
                Log.v(tag, log.getLine());
                break;
            case WARNING:
                Log.w(tag, log.getLine());
                break;
            case ERROR:
                Log.e(tag, log.getLine());
                break;
            // Every level not listed above goes to Log.i. A null level throws NullPointerException
            // at the switch before any case is reached.
            default:
                Log.i(tag, log.getLine());
        }
    }
}
