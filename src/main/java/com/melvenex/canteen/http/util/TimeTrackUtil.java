/*
 * Stopwatch that measures the milliseconds between startTrack and endTrack using the monotonic
 * nanosecond clock.
 */
package com.melvenex.canteen.http.util;

/**
 * 计时，单位毫秒
 */
public class TimeTrackUtil {

    private long start;

    public void startTrack() {
        start = System.nanoTime();
    }

    public long endTrack() {
        // Integer division truncates; e.g. 1,999,999 ns reports 1 ms.
        return (System.nanoTime() - start) / 1000000L;
    }
}
