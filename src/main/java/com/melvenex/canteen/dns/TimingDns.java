/*
 * Bounds a DNS lookup by a timeout: getIpAddresses schedules two tasks on the shared scheduled
 * executor, one that marks a timeout after the configured milliseconds and one that runs the
 * wrapped resolver after 10 ms. Whichever finishes first sets the done flag under signal and wakes
 * the caller, which then cancels whatever is still pending. The caller returns the resolver's
 * addresses if any were stored by then; otherwise it throws UnknownHostException.
 * isLastDnsRequestTimeout reports whether the timeout task ran during the latest call.
 */
package com.melvenex.canteen.dns;

import com.melvenex.canteen.executor.ExecutorProvider;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 带超时限制的DNS调用
 */
public class TimingDns extends BaseDnsTool {

    private BaseDnsTool realDns;
    private long timeout;
    private final Object signal = new Object();
    /**
     * Reset at the start of each lookup and set only by that lookup's timeout task.
     */
    private boolean isLastDnsRequestTimeout = false;

    /**
     * @param timeout 超时时长，单位毫秒
     * @param realDns 真正的DNS的接口
     */
    public TimingDns(long timeout, BaseDnsTool realDns) {
        this.timeout = timeout;
        this.realDns = realDns;
    }

    @Override
    public List<InetAddress> getIpAddresses(final String host) throws UnknownHostException {
        isLastDnsRequestTimeout = false;
        final int rand = new Random().nextInt(1000);
        final long startTime = System.currentTimeMillis();
        System.out.println("get host " + rand);
        // Single-slot array so the anonymous resolver task can hand its addresses back to the
        // waiting caller.
        final InetAddress[][] result = new InetAddress[1][];
        // Set under signal by whichever task finishes first, so the caller waits only for this call.
        final boolean[] done = new boolean[1];
        ScheduledFuture<?> timeoutSchedule = ExecutorProvider.getInstance().scheduledExecutor().schedule(
                new Runnable() {
                    @Override
                    public void run() {
                        // Marked before the caller wakes, so the caller sees it.
                        isLastDnsRequestTimeout = true;
                        synchronized (signal) {
                            done[0] = true;
                            signal.notifyAll();
                        }
                    }
                },
                timeout,
                TimeUnit.MILLISECONDS
        );
        ScheduledFuture<?> dnsSchedule = ExecutorProvider.getInstance().scheduledExecutor().schedule(
                new Runnable() {
                    @Override
                    public void run() {
                        // A resolver UnknownHostException is swallowed so done is still signalled;
                        // the failure shows up later as a null result.
                        try {
                            System.out.println("get host " + rand + " thread " + Thread.currentThread());
                            result[0] = realDns.getIpAddresses(host).toArray(new InetAddress[0]);
                            System.out.println("get host " + rand + " thread " + Thread.currentThread());
                        } catch (UnknownHostException e) {
                            // no-op
                        }
                        synchronized (signal) {
                            done[0] = true;
                            signal.notifyAll();
                        }
                    }
                },
                10L,
                TimeUnit.MILLISECONDS
        );
        // Waits in a loop until either task sets done, which guards against spurious wakeups. An
        // interrupt restores the thread's interrupt flag and stops the wait, and the result check
        // below then decides the outcome.
        synchronized (signal) {
            try {
                while (!done[0]) {
                    signal.wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Cancels the task that lost the race; cancel(true) interrupts its thread if it is already
        // running. For example, with a 500 ms timeout and a 2 s resolver, the timeout task wakes
        // the caller at about 500 ms and the resolver task is cancelled.
        if (!timeoutSchedule.isDone() && !timeoutSchedule.isCancelled()) {
            timeoutSchedule.cancel(true);
        }
        if (!dnsSchedule.isDone() && !dnsSchedule.isCancelled()) {
            dnsSchedule.cancel(true);
        }
        // Timeout, resolver failure and interruption all leave result empty, and each of them ends
        // in the same UnknownHostException.
        if (result[0] != null && result[0].length > 0){
            System.out.println("get host " + rand + " finish " + (System.currentTimeMillis() - startTime) + "ms " + Arrays.asList(result[0]));
            return Arrays.asList(result[0]);
        } else {
            throw new UnknownHostException("Unknown host " + host);
        }
    }

    public boolean isLastDnsRequestTimeout() {
        return isLastDnsRequestTimeout;
    }

    /**
     * A null tool is ignored, so the previous resolver stays in use.
     */
    public void setDnsTool(BaseDnsTool dnsTool) {
        if (dnsTool != null) {
            this.realDns = dnsTool;
        }
    }

    public long getTimeout() {
        return timeout;
    }

    /**
     * Zero or negative values are ignored and the previous timeout is kept.
     */
    public void setTimeout(long timeout) {
        if (timeout > 0) {
            this.timeout = timeout;
        }
    }
}
