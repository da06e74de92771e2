/*
 * Process-wide singleton that, after init, listens for connectivity broadcasts. Whenever the
 * device is online, it notifies the shared HttpTools. init is synchronized and returns early once
 * a receiver exists, so repeated calls register only one receiver.
 */
package com.melvenex.canteen.network_util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.melvenex.http.all.singleton.HttpTools;

/**
 * 监听网络变化；连上网络时让HTTP工具丢弃旧连接
 */
public class Networks {

    private static final Networks ourInstance = new Networks();

    private BroadcastReceiver receiver;

    public static Networks getInstance() {
        return ourInstance;
    }

    private Networks() {
    }

    public synchronized void init(Context context) {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Connectivity broadcasts also arrive on disconnects, so only an online state
                // triggers the callback.
                if (NetworkUtil.isOnline(context)) {
                    HttpTools.getInstance().onNetworkConnect();
                }
            }
        };
        // Registered on the application context, so the receiver is not tied to the lifetime of
        // the context passed in.
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
