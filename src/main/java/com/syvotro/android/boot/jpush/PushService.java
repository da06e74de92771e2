/*
 * Minimal started service: START_STICKY asks the system to recreate it after it is killed, and
 * returning null refuses binding.
 */
package com.syvotro.android.boot.jpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送广播到达时启动，让应用进程保持运行以接收推送
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
