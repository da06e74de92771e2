/*
 * Callback contract that takes a Throwable, for code that is told about caught exceptions.
 */
package com.taldarel.monitor.exception;

public interface ExceptionCallBack {

    void apperException(Throwable ex);
}
