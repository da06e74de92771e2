/*
 * Turns one Loggable into Android log entries, one per line of its printable text. Every entry
 * carries the source's tag and level.
 */
package com.melvenex.canteen.console_log.builder;

import com.melvenex.canteen.log.Loggable;
import com.melvenex.canteen.log.builder.LogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * android.util.Log
 */
public class AndroidLogBuilder implements LogBuilder<AndroidLoggable> {

    private static final String SPACE = "    ";

    @Override
    public List<AndroidLoggable> build(Loggable loggable) {
        List<AndroidLoggable> list = new ArrayList<>();
        // A null printable or a null line list yields an empty list rather than null, so callers
        // can always iterate the result.
        if (loggable.getPrintable() != null) {
            List<String> rawLines = loggable.getPrintable().toLines();
            String parsedLine;
            if (rawLines != null) {
                for (String rawLine : rawLines) {
                    // The app version and four spaces go in front of each line: version 2.1 and
                    // line abc give "2.1    abc".
                    parsedLine = loggable.getAppVersion() + SPACE;
                    parsedLine += rawLine;

                    list.add(new AndroidLoggable(loggable.getTag(), loggable.getLevel(), parsedLine));
                }
            }
        }
        return list;
    }

}
