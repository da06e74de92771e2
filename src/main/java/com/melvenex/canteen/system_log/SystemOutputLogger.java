/*
 * Logs a Loggable by having a LogBuilder turn it into strings and then passing each string, in
 * order, to a LoggableWriter.
 */
package com.melvenex.canteen.system_log;

import com.melvenex.canteen.log.BaseLogger;
import com.melvenex.canteen.log.Loggable;
import com.melvenex.canteen.log.builder.LogBuilder;
import com.melvenex.canteen.log.writer.LoggableWriter;
import com.melvenex.canteen.system_log.builder.SystemLogBuilder;
import com.melvenex.canteen.system_log.writer.SystemOutWriter;

import java.util.List;

public class SystemOutputLogger extends BaseLogger {
    private LoggableWriter<String> writer;
    private LogBuilder<String> builder;

    /**
     * By default, SystemLogBuilder formats the lines and SystemOutWriter prints them to standard
     * output.
     */
    public SystemOutputLogger() {
        writer = new SystemOutWriter();
        builder = new SystemLogBuilder();
    }

    /**
     * Both collaborators are stored as given, and logLevel calls both on every message, so neither
     * may be null.
     */
    public SystemOutputLogger(LoggableWriter<String> loggableWriter, LogBuilder<String> logBuilder) {
        writer = loggableWriter;
        builder = logBuilder;
    }

    @Override
    public void logLevel(final Loggable logMsg) {
        List<String> msgList = builder.build(logMsg);
        for (String msg : msgList) {
            writer.write(msg);
        }
    }
}
