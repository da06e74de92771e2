/*
 * Fans each accepted record out to every registered Logger by submitting one task per logger to an
 * Executor. Level filtering and default filling have already happened in BaseLogger.log before
 * logLevel is reached. All tasks share the same Loggable object. The executor comes from
 * ExecutorProvider unless the caller passes one in.
 */
package com.melvenex.canteen.log;

import com.melvenex.canteen.executor.ExecutorProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * 日志存储
 */
public class LogUseCase extends BaseLogger {

    /**
     * Loggers receive records in registration order; a logger added twice gets each record twice.
     */
    private List<Logger> loggers = new ArrayList<>();
    private Executor executor;

    @Deprecated
    public LogUseCase() {
        executor = ExecutorProvider.getInstance().logExecutor();
    }

    public LogUseCase(String appVersion) {
        super(appVersion);
        executor = ExecutorProvider.getInstance().logExecutor();
    }

    /**
     * 外部调用时，也可以使用自己的线程池执行日志记录，默认则是由单例ExecutorProvider提供
     */
    public LogUseCase(Executor executor, String appVersion) {
        super(appVersion);
        this.executor = executor;
    }

    public void addLogger(Logger logger) {
        loggers.add(logger);
    }

    @Override
    public void logLevel(Loggable logContent) {
        callLoggers(logContent);
    }

    /**
     * With no loggers registered, the record is dropped without error. Each task captures the
     * loop's current logger, so every logger gets exactly one task per record.
     */
    private void callLoggers(final Loggable content) {
        for (final Logger logger : loggers) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    logger.log(content);
                }
            });
        }
    }

    @Deprecated
    @Override
    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * Read-only view of the live list, so loggers added later still show up in it.
     */
    public List<Logger> getLoggers() {
        return Collections.unmodifiableList(loggers);
    }
}
