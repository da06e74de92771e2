/*
 * Runnable that can ask an injected checker whether it was canceled while running.
 */
package com.syvotro.android.bluetooth.util;

/**
 * 超时任务：运行时可以问自己是否已被取消
 */
public abstract class TimeoutTask implements Runnable {

    private TimeoutChecker timeoutChecker;

    public void setTimeoutChecker(TimeoutChecker timeoutChecker) {
        this.timeoutChecker = timeoutChecker;
    }

    public boolean isCanceled() {
        // With no checker set, the task never reports itself canceled.
        return timeoutChecker != null && timeoutChecker.checkIfCanceled(this);
    }
}
