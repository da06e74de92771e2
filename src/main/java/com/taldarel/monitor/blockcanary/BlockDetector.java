/*
 * A process-wide singleton that starts an AnrWatchTask on a daemon thread named monitor-anr-watch.
 * While an earlier watcher is still alive, install does nothing.
 */
package com.taldarel.monitor.blockcanary;

import android.content.Context;

import com.taldarel.monitor.util.Logger2;

/**
 * Runs one AnrWatchTask at a time.
 */
public class BlockDetector {

    private static final BlockDetector instance = new BlockDetector();
    private Thread watcher;

    public static BlockDetector getInstance() {
        return instance;
    }

    public synchronized void install(Context context, AnrWatchTask task) {
        if (watcher != null && watcher.isAlive()) {
            Logger2.debug("卡顿检测已开启");
            return;
        }
        watcher = new Thread(task, "monitor-anr-watch");
        // As a daemon, the watcher does not keep the process alive.
        watcher.setDaemon(true);
        watcher.start();
    }
}
