/*
 * Probes the main thread by posting a task that sets a flag, sleeping anrTime ms, and then
 * checking the flag. If the flag is still unset, the main looper is blocked. The volatile flag is
 * the only state shared with the main thread. The task is meant to run on its own thread, as
 * BlockDetector starts it, and an interrupt during any sleep ends the loop through run.
 */
package com.taldarel.monitor.blockcanary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taldarel.monitor.Monitor;
import com.taldarel.monitor.exception.UnCeHandler;
import com.taldarel.monitor.util.DeviceUtil;
import com.taldarel.monitor.util.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Watches the main thread: when a message posted to it waits longer than the ANR time, the block
 * is stored with the main thread's stack and the other threads' stacks, and its report follows
 * 30 s later. Watching goes on once the main thread answers again, until the thread is
 * interrupted.
 */
public class AnrWatchTask implements Runnable {

    private final Context context;
    private final int anrTime;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that the main thread's write is seen by the watcher thread without locking.
     */
    private volatile boolean answered;

    public AnrWatchTask(Context context, int anrTime) {
        this.context = context;
        this.anrTime = anrTime;
    }

    @Override
    public void run() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            watch(format);
        } catch (InterruptedException e) {
            Logger2.debug("卡顿检测结束");
        }
    }

    private void watch(SimpleDateFormat format) throws InterruptedException {
        while (true) {
            // Cleared before posting, so only this round's probe can set it.
            answered = false;
            long start = System.currentTimeMillis();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    answered = true;
                }
            });
            // Example: with anrTime 5000 and a main thread busy for 7 s, the flag is still false
            // after 5 s, so the block is recorded.
            Thread.sleep(anrTime);
            if (answered) {
                continue;
            }
            Thread main = Looper.getMainLooper().getThread();
            String stack = stackOf(main.getStackTrace());
            StringBuilder others = new StringBuilder();
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                // Leaves out the main thread, whose stack is already captured, and this watcher
                // thread itself.
                if (entry.getKey() != main && entry.getKey() != Thread.currentThread()) {
                    others.append(entry.getKey().getName()).append('\n').append(stackOf(entry.getValue()));
                }
            }
            // end - start covers the sleep plus the stack capture, so the logged duration is at
            // least anrTime.
            long end = System.currentTimeMillis();
            Logger2.info("ANR:主线程阻塞" + (end - start) + "ms");
            UnCeHandler.getInstance().saveExceptionData(DeviceUtil.getCurrentActivityName(context), 0, main.getName(), main.getState().name(),
                    format.format(new Date(start)), format.format(new Date(end)), format.format(new Date(start)),
                    String.valueOf(end - start), stack, others.toString());
            Monitor.getInstance().scheduleAnrReport();
            // Waits until the stalled probe finally runs, so one long block is recorded once
            // rather than once per round.
            while (!answered) {
                Thread.sleep(100);
            }
        }
    }

    private static String stackOf(StackTraceElement[] elements) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : elements) {
            sb.append("\tat ").append(element).append('\n');
        }
        return sb.toString();
    }
}
