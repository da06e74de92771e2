/*
 * Runs periodic monitor jobs through one main-looper Handler, keyed by integer id in a shared map
 * with its own lock. schedule maps an action string to a Monitor call. scheduleCollect samples one
 * metric on the background executor and stores it there.
 */
package com.taldarel.monitor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.taldarel.monitor.Monitor;
import com.taldarel.monitor.db.ExceptionDao;
import com.taldarel.monitor.network.entity.ListBean;

/**
 * The monitor's timers, one per job id. A job runs its action every period, the first time one
 * period after it is scheduled; scheduling an id again replaces its job, cancel stops it.
 */
public class ReportScheduler {

    /**
     * Bound to the main looper, so each job's action runs on the main thread, whichever thread
     * scheduled it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each id to the repeating runnable now posted for it; every read or change happens
     * inside synchronized(jobs).
     */
    private static final SparseArray<Runnable> jobs = new SparseArray<>();

    public static void schedule(final Context context, final String action, long seconds, final int jobId) {
        every(seconds, jobId, new Runnable() {
            @Override
            public void run() {
                Logger2.debug("定时任务:" + action + "--id:" + jobId);
                Monitor monitor = Monitor.getInstance();
                // An action string that matches no case does nothing on each tick, yet the job
                // keeps repeating.
                switch (action) {
                    case "data_query":
                    case "data_retry_get_issud":
                        monitor.queryStrategy();
                        break;
                    case "data_report":
                        monitor.collectAndReport();
                        break;
                    case "data_exception_report":
                        monitor.reportExceptionInfo();
                        break;
                    case "data_retry_guid_fix":
                    case "data_retry_guid_nofix":
                        monitor.requestGuid("data_retry_guid_fix".equals(action));
                        break;
                    case "data_query_metrics_data":
                        // waits for the strategy, then hands over to the report and collect timers
                        if (monitor.hasMetricsData()) {
                            cancel(context, jobId);
                            monitor.startTimerByMetricsData();
                        } else {
                            monitor.checkMonitorStatus();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Stores the metric's value every hz seconds, for the next report.
     */
    public static void scheduleCollect(final Context context, String action, int hz, int jobId, final String key) {
        // hz is used as the period in seconds, so 5 means one sample every 5000 ms.
        every(hz, jobId, new Runnable() {
            @Override
            public void run() {
                // Taken on the main thread when the timer fires, so the stored time is the tick's
                // time in whole seconds (now / 1000), even if the executor runs the write later.
                final long now = System.currentTimeMillis();
                ThreadPools.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ExceptionDao.insert(new ListBean(key, now / 1000, SystemResourceUtil.getMetricValue(context, key), System.nanoTime()));
                    }
                });
            }
        });
    }

    public static void cancel(Context context, int jobId) {
        // every already holds this lock when it calls cancel; Java monitors are reentrant, so the
        // nested entry does not block.
        synchronized (jobs) {
            Runnable job = jobs.get(jobId);
            if (job != null) {
                handler.removeCallbacks(job);
                jobs.remove(jobId);
            }
        }
    }

    private static void every(final long seconds, int jobId, final Runnable action) {
        synchronized (jobs) {
            cancel(null, jobId);
            Runnable job = new Runnable() {
                @Override
                public void run() {
                    // Reposting before the action matters: when the action cancels its own id, as
                    // data_query_metrics_data does, removeCallbacks drops this fresh post and the
                    // job stops. In the other order, the later post would outlive the cancel.
                    handler.postDelayed(this, seconds * 1000);
                    action.run();
                }
            };
            jobs.put(jobId, job);
            // The first run comes one period later, not at once; 60 seconds becomes a 60000 ms
            // delay.
            handler.postDelayed(job, seconds * 1000);
        }
    }
}
