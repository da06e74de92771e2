package com.taldarel.monitor.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldarel.monitor.Monitor;

/**
 * On a network change: with a strategy, the timers start again (the report interval follows the
 * network); without one, the monitor's set-up is checked.
 */
public class MonitorNetworkReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Monitor monitor = Monitor.getInstance();
        if (monitor.hasMetricsData()) {
            monitor.startTimerByMetricsData();
        } else {
            monitor.checkMonitorStatus();
        }
    }
}
