package com.taldarel.monitor.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The monitor's background thread: collection, database reads and reports run on it in order.
 */
public class ThreadPools {

    public static final Executor executor = Executors.newSingleThreadExecutor();
}
