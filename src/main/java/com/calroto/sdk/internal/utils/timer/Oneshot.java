/*
 * Runs the subclass's run method once, after a delay, on a shared scheduled executor. start
 * cancels any pending run before it schedules, so only the latest start counts.
 */
package com.calroto.sdk.internal.utils.timer;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs once, a delay after it is started; starting it again moves the time.
 */
public abstract class Oneshot implements Runnable {

    private final ScheduledThreadPoolExecutor executor;
    private ScheduledFuture<?> future;

    protected Oneshot(ScheduledThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public synchronized void start(long delayMillis) {
        stop();
        future = executor.schedule(this, delayMillis, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (future != null) {
            // With false, a run already underway finishes, and only one not yet started is
            // dropped.
            future.cancel(false);
            future = null;
        }
    }
}
