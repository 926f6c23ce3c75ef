/*
 * Schedules the subclass's run at a fixed rate on a shared executor. start replaces any earlier
 * schedule, and stop cancels it without interrupting a run in progress.
 */
package com.calroto.sdk.internal.utils.timer;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs every period from start until stop.
 */
public abstract class Repeater implements Runnable {

    private final ScheduledThreadPoolExecutor executor;
    private ScheduledFuture<?> future;

    protected Repeater(ScheduledThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public synchronized void start(long periodMillis) {
        stop();
        // The first run comes after one full period, not at once: a period of 5000 runs first at 5
        // seconds.
        future = executor.scheduleAtFixedRate(this, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }

    public synchronized boolean isRunning() {
        return future != null;
    }
}
