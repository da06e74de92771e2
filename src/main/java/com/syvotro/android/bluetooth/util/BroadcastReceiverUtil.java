/*
 * Wraps one receiver and filter with a registered flag, so register and unregister can be called
 * in any order or repeatedly without double registration.
 */
package com.syvotro.android.bluetooth.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * 注册、注销一个广播接收器；重复注册或注销无效
 */
public class BroadcastReceiverUtil {

    private final Context context;
    private final BroadcastReceiver receiver;
    private final IntentFilter filter;
    /**
     * Read and written only inside the synchronized methods, so both share this object's lock;
     * false until the first register.
     */
    private boolean registered;

    public BroadcastReceiverUtil(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        this.context = context;
        this.receiver = receiver;
        this.filter = filter;
    }

    public synchronized void register() {
        if (!registered) {
            context.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public synchronized void unregister() {
        // Skipping when not registered avoids the IllegalArgumentException Android throws when
        // unregistering an unknown receiver.
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
