/*
 * Reads memory, storage and CPU figures on each call from ActivityManager, StatFs, Runtime,
 * Process and /proc/stat, and keeps nothing between calls. getMetricValue is the entry the
 * scheduler uses: it maps a metric key to its current value as text.
 */
package com.taldarel.monitor.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Memory, storage and CPU figures, in bytes and percent.
 */
public class SystemResourceUtil {

    public static long getAvailableMemorySize(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getAvailableStorageSpace(Context context) {
        // Free bytes on the data partition that the app can use.
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getAvailableSDCardSize() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /**
     * The present value of one of the monitor's metric keys, "" for an unknown key.
     */
    public static String getMetricValue(Context context, String key) {
        switch (key) {
            case "ram.availMem":
                return String.valueOf(memoryInfo(context).availMem);
            case "ram.totalMem":
                return String.valueOf(memoryInfo(context).totalMem);
            case "ram.appUsedMem":
                // Java heap in use by this process, not its whole memory: the heap reserved minus
                // the free space within it.
                return String.valueOf(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
            case "ram.threshold":
                return String.valueOf(memoryInfo(context).threshold);
            case "rom.totalRom":
                return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
            case "rom.availRom":
                return String.valueOf(getAvailableStorageSpace(context));
            case "sd.totalSD":
                return String.valueOf(new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes());
            case "sd.availSD":
                return String.valueOf(getAvailableSDCardSize());
            case "cpu.totalUsage":
                return totalCpuUsage();
            case "cpu.appUsage":
                // Milliseconds since this process started; a value of zero or less yields 0, which
                // avoids a division by zero.
                long alive = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
                // CPU time share per core, truncated: 2000 ms of CPU over 10000 ms alive on 4
                // cores gives 2000*100/10000/4 = 5.
                return String.valueOf(alive <= 0 ? 0 : Process.getElapsedCpuTime() * 100 / alive / Runtime.getRuntime().availableProcessors());
            default:
                return "";
        }
    }

    /**
     * Busy share of all CPU time since boot, from /proc/stat; "" where the system hides it.
     */
    private static String totalCpuUsage() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            // The first line is the aggregate "cpu" line; fields[0] is that label, so the sum
            // starts at index 1.
            String[] fields = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            // The fourth number is idle time; iowait and the rest count as busy, so "cpu 100 0 50
            // 850" gives a total of 1000, idle 850, result 15.
            long idle = Long.parseLong(fields[4]);
            return String.valueOf(total == 0 ? 0 : (total - idle) * 100 / total);
        } catch (IOException e) {
            return "";
        }
    }
}
