/*
 * Turns the v/i/w/e convenience calls into Loggable records, filters them by a minimum level and
 * hands the survivors to the subclass's logLevel. Each convenience method wraps its argument in a
 * Printable (plain string, throwable, or format plus params), stamps the current time and the
 * stored app version, and takes the tag left by tag(). log then fills in any missing level,
 * version or time before comparing levels. The deprecated write methods are routed through the
 * same calls, and setExecutor does nothing here.
 */
package com.melvenex.canteen.log;

import com.melvenex.canteen.log.printable.FormattedPrintable;
import com.melvenex.canteen.log.printable.StringPrintable;
import com.melvenex.canteen.log.printable.ThrowablePrintable;

import java.util.Date;
import java.util.concurrent.ExecutorService;

/**
 * BaseLogger
 */

public abstract class BaseLogger implements Logger {

    /**
     * Minimum level a record needs to pass log; while null, every record passes.
     */
    private Level level;
    /**
     * Tag waiting for the next record; consumeTag clears it so it is attached to one record only.
     */
    private String tag;
    //默认版本
    private String appVersion;

    public BaseLogger() {
    }

    public BaseLogger(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Records whose level ordinal is below this are dropped in log; e.g. with WARNING set, WARNING
     * and ERROR pass while VERBOSE and INFO are dropped.
     */
    public void setLevel(Level level) {
        this.level = level;
    }

    @Deprecated
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Returns this so the tag can be chained onto one call, e.g. tag("net").e(msg), which attaches
     * "net" to that single record.
     */
    @Override
    public Logger tag(String tag) {
        saveTag(tag);
        return this;
    }

    private void saveTag(String tag) {
        this.tag = tag;
    }

    /**
     * Reading and clearing in one step means a later call made without tag() gets null rather than
     * a stale tag.
     */
    private String consumeTag() {
        String tagCopy = this.tag;
        this.tag = null;
        return tagCopy;
    }

    /**
     * The twelve v/i/w/e methods differ only in level and Printable type. Each reads the tag
     * through consumeTag before log runs, so the tag is used up even when the record is later
     * filtered out.
     */
    @Override
    public void v(String message) {
        log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.VERBOSE)
                .printable(new StringPrintable(message))
                .time(new Date())                       //日志时间表
                .tag(consumeTag())
                .build());
    }

    @Override
    public void i(String message) {
        log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.INFO)
                .printable(new StringPrintable(message))
                .time(new Date())
                .tag(consumeTag())
                .build());
    }

    @Override
    public void w(String message) {
        log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.WARNING)
                .printable(new StringPrintable(message))
                .time(new Date())
                .tag(consumeTag())
                .build());
    }

    @Override
    public void e(String message) {
        log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.ERROR)
                .printable(new StringPrintable(message))
                .time(new Date())
                .tag(consumeTag())
                .build());
    }

    /**
     * The Throwable variants wrap the throwable in a ThrowablePrintable, which expands it into
     * stack trace lines only when a sink asks for them.
     */
    @Override
    public void v(Throwable throwable) {
        log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.VERBOSE)
                .printable(new ThrowablePrintable(throwable))
                .time(new Date())
                .tag(consumeTag())
                .build());
    }

    @Override
    public void i(Throwable throwable) {
        log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.INFO)
                .printable(new ThrowablePrintable(throwable))
                .time(new Date())
                .tag(consumeTag())
                .build());
    }

    @Override
    public void w(Throwable throwable) {
        log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.WARNING)
                .printable(new ThrowablePrintable(throwable))
                .time(new Date())
                .tag(consumeTag())
                .build());
    }

    @Override
    public void e(Throwable throwable) {
        log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.ERROR)
                .printable(new ThrowablePrintable(throwable))
                .time(new Date())
                .tag(consumeTag())
                .build());
    }

    /**
     * The format variants keep format and params inside a FormattedPrintable, so String.format
     * runs only when a sink reads the text, not on this call.
     */
    @Override
    public void v(String format, Object... params) {
        log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.VERBOSE)
                .printable(new FormattedPrintable(format, params))
                .time(new Date())
                .tag(consumeTag())
                .build());
    }

    @Override
    public void i(String format, Object... params) {
        log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.INFO)
                .printable(new FormattedPrintable(format, params))
                .time(new Date())
                .tag(consumeTag())
                .build());
    }

    @Override
    public void w(String format, Object... params) {
        log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.WARNING)
                .printable(new FormattedPrintable(format, params))
                .time(new Date())
                .tag(consumeTag())
                .build());
    }

    @Override
    public void e(String format, Object... params) {
        log(Loggable.builder()
                .appVersion(appVersion)
                .level(Level.ERROR)
                .printable(new FormattedPrintable(format, params))
                .time(new Date())
                .tag(consumeTag())
                .build());
    }

    /**
     * Also the entry point for callers that build their own Loggable; defaults are filled in here
     * so subclasses never see a null level.
     */
    @Override
    public void log(Loggable logContent) {
        if (logContent.getLevel() == null) {    //如果无特别设置日志级别，则设置为INFO
            logContent.setLevel(Level.INFO);
        }
        // The declaration order VERBOSE, INFO, WARNING, ERROR drives the comparison; with level
        // WARNING (ordinal 2), INFO (1) is dropped and ERROR (3) passes.
        if (level == null || logContent.getLevel().ordinal() >= level.ordinal()) {  //ordinal返回枚举常量的序数，这有助于基于枚举的数据结构，如EnumSet和EnumMap
            // An empty version counts as missing too; if this logger's own appVersion is null, the
            // record's version stays null.
            if (logContent.getAppVersion() == null || logContent.getAppVersion().length() == 0) {   //如果无特别设置日志版本，则设置默认版本
                logContent.setAppVersion(appVersion);
            }

            if(logContent.getTime() == null){   //如果无日志时间，则填入执行时间
                logContent.setTime(new Date());
            }
            // Only records that passed the filter reach the subclass, and they arrive with level
            // and time already set.
            logLevel(logContent);
        }
    }

    @Deprecated
    @Override
    public void setExecutor(ExecutorService executor) {
    }

    @Deprecated
    @Override
    public void write(Throwable throwable) {
        e(throwable);
    }

    /**
     * A null level makes the switch throw NullPointerException before any method is called.
     */
    @Deprecated
    @Override
    public void write(Level level, String content) {
        switch (level){
            case VERBOSE:
                v(content);
                break;
            case INFO:
                i(content);
                break;
            case WARNING:
                w(content);
                break;
            case ERROR:
                e(content);
        }
    }

    /**
     * writeLine and writeString both log at INFO through i, so they pick up any pending tag.
     */
    @Deprecated
    @Override
    public void writeLine(String line) {
        i(line);    //使用i这个等级
    }

    @Deprecated
    @Override
    public void writeString(String content) {
        i(content);
    }

    /**
     * Receives only filtered, completed records and is called synchronously on the thread that
     * called log.
     */
    public abstract void logLevel(Loggable logContent);
}
