/*
 * A process-wide singleton created when the class loads, holding one fixed set of executors, one
 * per kind of task. uiExecutor posts each task to the main looper. The rest are
 * java.util.concurrent pools whose threads come from a per-pool named daemon factory, so those
 * threads do not keep the process alive on their own. The getters always return the same
 * instances.
 */
package com.melvenex.canteen.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用的各个线程池
 */
public class ExecutorProvider {

    private static final ExecutorProvider ourInstance = new ExecutorProvider();

    private final Executor uiExecutor;
    private final ExecutorService networkExecutor;
    private final ExecutorService backgroundExecutor;
    private final ExecutorService imageTaskExecutor;
    private final ExecutorService printExecutor;
    private final ExecutorService lightTaskExecutor;
    private final ExecutorService logExecutor;
    private final ScheduledExecutorService scheduledExecutor;

    public static ExecutorProvider getInstance() {
        return ourInstance;
    }

    private ExecutorProvider() {
        // Because the Handler is bound to the main looper, posted commands run on the UI thread in
        // post order, whichever thread created the provider.
        final Handler handler = new Handler(Looper.getMainLooper());
        uiExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
        // Cached pools start a thread whenever none is idle and reuse idle threads, which end
        // after 60 seconds idle.
        networkExecutor = java.util.concurrent.Executors.newCachedThreadPool(factory("network"));
        backgroundExecutor = java.util.concurrent.Executors.newCachedThreadPool(factory("background"));
        // At most three image tasks run at once; further tasks wait in an unbounded queue.
        imageTaskExecutor = java.util.concurrent.Executors.newFixedThreadPool(3, factory("image"));
        // 打印任务按顺序执行
        printExecutor = java.util.concurrent.Executors.newSingleThreadExecutor(factory("print"));
        lightTaskExecutor = java.util.concurrent.Executors.newSingleThreadExecutor(factory("light"));
        // 日志按顺序写
        logExecutor = java.util.concurrent.Executors.newSingleThreadExecutor(factory("log"));
        // 至少两个线程：TimingDns的超时任务要在DNS任务阻塞时运行
        scheduledExecutor = java.util.concurrent.Executors.newScheduledThreadPool(4, factory("scheduled"));
    }

    private static ThreadFactory factory(final String name) {
        // Each pool gets its own counter, so thread names number per pool, for example network-1
        // and network-2.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    public Executor uiExecutor() {
        return uiExecutor;
    }

    public ExecutorService networkExecutor() {
        return networkExecutor;
    }

    public ExecutorService backgroundExecutor() {
        return backgroundExecutor;
    }

    public ExecutorService imageTaskExecutor() {
        return imageTaskExecutor;
    }

    public ExecutorService printExecutor() {
        return printExecutor;
    }

    /**
     * Returned as a plain Executor, so callers holding this reference cannot shut the pool down or
     * submit tasks for a Future.
     */
    public Executor lightTaskExecutor() {
        return lightTaskExecutor;
    }

    public Executor logExecutor() {
        return logExecutor;
    }

    public ScheduledExecutorService scheduledExecutor() {
        return scheduledExecutor;
    }
}
