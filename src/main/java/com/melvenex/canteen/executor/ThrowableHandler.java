/*
 * Callback that receives whatever a task run through Executors throws, in place of the thread pool
 * seeing it.
 */
package com.melvenex.canteen.executor;

/**
 * 线程池任务抛出的异常的回调
 */
public interface ThrowableHandler {

    void handleThrowable(Throwable throwable);
}
