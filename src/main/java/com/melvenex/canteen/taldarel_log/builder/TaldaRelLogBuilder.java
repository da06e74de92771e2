/*
 * Turns one log entry into one string per line of its printable. Each string is prefixed with the
 * entry's time, app version, level and optional tag, each followed by four spaces. A null
 * printable, or a null line list, gives an empty list.
 */
package com.melvenex.canteen.taldarel_log.builder;

import com.melvenex.canteen.log.Loggable;
import com.melvenex.canteen.log.builder.LogBuilder;
import com.melvenex.canteen.log.util.LogTimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class TaldaRelLogBuilder implements LogBuilder<String> {
    private static final String SPACE = "    ";

    @Override
    public List<String> build(Loggable loggable) {
        List<String> aArray = new ArrayList<>();

        if (loggable.getPrintable() != null) {
            List<String> printable = loggable.getPrintable().toLines();

            if(printable != null) {
                for (String item : printable) {
                    String time = LogTimeFormatUtil.format(loggable.getTime())+ SPACE;

                    String version = loggable.getAppVersion() + SPACE;

                    String levelString = loggable.getLevelString() + SPACE;

                    String singleLine = time + version + levelString;

                    // A null or empty tag is skipped, so no extra separator appears.
                    if (loggable.getTag() != null && loggable.getTag().length() > 0) {
                        singleLine += loggable.getTag() + SPACE;
                    }

                    singleLine += item;

                    // For item hi with no tag, the result is the time, version and level, each
                    // with four spaces, then hi. A newline is added only if the entry asks for one
                    // and the line lacks it.
                    if (loggable.isNewline() && !singleLine.endsWith("\n")) {
                        singleLine += "\n";
                    }

                    aArray.add(singleLine);
                }
            }
        }

        return aArray;
    }
}
