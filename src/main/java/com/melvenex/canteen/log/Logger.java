/*
 * Logging facade with verbose, info, warning and error levels, each taking a message, a throwable
 * or a format string with arguments. It also offers raw writes at a given Level, structured
 * Loggable entries and a settable ExecutorService.
 */
package com.melvenex.canteen.log;

import java.util.concurrent.ExecutorService;

/**
 * 日志接口
 */
public interface Logger {

    /**
     * 下一条日志的tag
     */
    Logger tag(String tag);

    void v(String message);

    void i(String message);

    void w(String message);

    void e(String message);

    void v(Throwable throwable);

    void i(Throwable throwable);

    void w(Throwable throwable);

    void e(Throwable throwable);

    void v(String format, Object... params);

    void i(String format, Object... params);

    void w(String format, Object... params);

    void e(String format, Object... params);

    void log(Loggable content);

    void setExecutor(ExecutorService executor);

    void write(Throwable throwable);

    void write(Level level, String content);

    void writeLine(String line);

    void writeString(String content);
}
