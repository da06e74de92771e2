/*
 * Runs tasks on the UI, background, network and scheduled executors that ExecutorProvider
 * supplies. Each task is wrapped so that anything it throws goes to the registered
 * ThrowableHandler and does not reach the pool. One shared instance holds the handler.
 * setThrowableHandler may be called at any time, and the handler is read again on every failure.
 * Delayed and repeating tasks return the scheduler's Future so callers can cancel them.
 */
package com.melvenex.canteen.executor.singleton;

import com.melvenex.canteen.executor.ExecutorProvider;
import com.melvenex.canteen.executor.ThrowableHandler;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 在ExecutorProvider的线程池上运行任务；任务抛出的异常交给ThrowableHandler
 */
public class Executors {

    private static final Executors ourInstance = new Executors();

    /**
     * Volatile so that a handler set on one thread is seen by tasks on pool threads. When it is
     * null, failures print their stack trace.
     */
    private volatile ThrowableHandler throwableHandler;

    public static Executors getInstance() {
        return ourInstance;
    }

    private Executors() {
    }

    public void setThrowableHandler(ThrowableHandler throwableHandler) {
        this.throwableHandler = throwableHandler;
    }

    public void ui(Runnable runnable) {
        ExecutorProvider.getInstance().uiExecutor().execute(wrap(runnable));
    }

    public void background(Runnable runnable) {
        ExecutorProvider.getInstance().backgroundExecutor().execute(wrap(runnable));
    }

    public void network(Runnable runnable) {
        ExecutorProvider.getInstance().networkExecutor().execute(wrap(runnable));
    }

    /**
     * @param delay 毫秒
     */
    public Future<?> delay(Runnable runnable, long delay) {
        return ExecutorProvider.getInstance().scheduledExecutor()
                .schedule(wrap(runnable), delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 每次运行结束后再等period毫秒
     */
    public Future<?> repeatWithDelay(Runnable runnable, long initialDelay, long period) {
        return ExecutorProvider.getInstance().scheduledExecutor()
                .scheduleWithFixedDelay(wrap(runnable), initialDelay, period, TimeUnit.MILLISECONDS);
    }

    private Runnable wrap(final Runnable runnable) {
        return new Runnable() {
            @Override
            public void run() {
                // Catching here keeps a repeating task alive. Without it, scheduleWithFixedDelay
                // would stop all later runs after the first exception, and plain execute would
                // pass the throwable to the worker thread.
                try {
                    runnable.run();
                } catch (Throwable throwable) {
                    // Read once into a local, so a concurrent setThrowableHandler(null) between
                    // the check and the call cannot cause a NullPointerException.
                    ThrowableHandler handler = throwableHandler;
                    if (handler != null) {
                        handler.handleThrowable(throwable);
                    } else {
                        throwable.printStackTrace();
                    }
                }
            }
        };
    }
}
