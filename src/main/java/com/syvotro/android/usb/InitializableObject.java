/*
 * Guards set-up and teardown that must not repeat. init calls doInitialWork only when the object
 * is not initialized, and destroy calls doDestroyWork only when it is, so repeated calls do
 * nothing. Both methods are synchronized on the instance.
 */
package com.syvotro.android.usb;

import android.content.Context;

/**
 * init只做一次初始化工作，destroy之后可以再次init
 */
public abstract class InitializableObject {

    private boolean initialized;

    public synchronized void init(Context context) {
        if (!initialized) {
            initialized = true;
            doInitialWork(context);
        }
    }

    public synchronized void destroy(Context context) {
        if (initialized) {
            initialized = false;
            doDestroyWork(context);
        }
    }

    protected abstract void doInitialWork(Context context);

    protected abstract void doDestroyWork(Context context);
}
