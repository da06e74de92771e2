/*
 * Turns a Loggable's printable lines into strings, putting the app version, the level and any tag
 * in front of each, separated by four spaces.
 */
package com.melvenex.canteen.system_log.builder;

import com.melvenex.canteen.log.Loggable;
import com.melvenex.canteen.log.builder.LogBuilder;

import java.util.ArrayList;
import java.util.List;

public class SystemLogBuilder implements LogBuilder<String> {
    private static final String SPACE = "    ";

    @Override
    public List<String> build(final Loggable logMsg) {
        List<String> msgList = new ArrayList<String>();

        // A missing printable or a null line list yields an empty list, so nothing is written.
        if (logMsg.getPrintable() == null) return msgList;
        List<String> logList = logMsg.getPrintable().toLines();
        if (logList == null) return msgList;

        for (String logLine : logList) {
            String metaLine = logMsg.getAppVersion() + SPACE;
            metaLine += logMsg.getLevelString() + SPACE;
            if (logMsg.getTag() != null && logMsg.getTag().length() > 0) {
                metaLine += logMsg.getTag() + SPACE;
            }

            logLine = metaLine + logLine;
            // Adds one newline only when the message asks for it and the line lacks one, because
            // the writer adds none of its own.
            if (logMsg.isNewline()) {
                if (!logLine.endsWith("\n")) {
                    logLine += "\n";
                }
            }
            msgList.add(logLine);
        }

        return msgList;
    }
}
