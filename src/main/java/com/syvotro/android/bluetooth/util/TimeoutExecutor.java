/*
 * Schedules TimeoutTask runs on the shared executor, keeps each task's Future, and reports whether
 * a task was canceled, either through cancel() or through its own Future. The single lazily
 * created instance holds both the task-to-Future map and the canceled set.
 */
package com.syvotro.android.bluetooth.util;

import com.melvenex.canteen.executor.singleton.Executors;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

public class TimeoutExecutor implements TimeoutChecker {
    private static TimeoutExecutor instance;

    private Map<Runnable, Future> taskMap = new HashMap<>();

    private Set<Runnable> canceledTasks = new HashSet<>();

    private TimeoutExecutor() {

    }

    public static TimeoutExecutor getInstance() {
        if(instance == null) {
            instance = new TimeoutExecutor();
        }

        return instance;
    }

    public void delay(TimeoutTask task, long timeout) {
        Future<?> future = Executors.getInstance().delay(task, timeout);
        task.setTimeoutChecker(this);
        // Scheduling a task that cancel() had marked clears the mark, so the task counts as live
        // again.
        canceledTasks.remove(task);
        taskMap.put(task, future);
    }

    @Override
    public boolean checkIfCanceled(Runnable task) {
        if (canceledTasks.contains(task)) {
            return true;
        }
        Future future = taskMap.get(task);
        // A task that is in neither the map nor the canceled set counts as not canceled.
        return future != null && future.isCancelled();
    }

    /**
     * Cancels every pending Future with interruption, records each task as canceled, then empties
     * the map. Tasks stay in the map until this runs.
     */
    public void cancel() {
        for (Map.Entry<Runnable, Future> entry : taskMap.entrySet()) {
            Future value = entry.getValue();
            if (value != null) {
                value.cancel(true);
            }
            canceledTasks.add(entry.getKey());
        }
        taskMap.clear();
    }
}
