/*
 * Thread-safe initialized flag: init sets it and reset clears it, each under the object's lock.
 */
package com.syvotro.android.printer_sunmi;

/**
 * 一个对象是否已初始化
 */
public class InitialUtil {

    private boolean initialized;

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized void init() {
        initialized = true;
    }

    public synchronized void reset() {
        initialized = false;
    }
}
