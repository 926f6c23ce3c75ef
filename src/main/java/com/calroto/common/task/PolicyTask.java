/*
 * send runs perform on the calling thread. When the policy's timeout is positive, it also
 * schedules cancel(true) on one shared timer thread. cancel sets a flag that stops a task that has
 * not started, and interrupts the thread recorded while perform runs.
 */
package com.calroto.common.task;

import com.calroto.common.policy.ExecutionPolicy;
import com.calroto.common.requests.Request;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A request that turns its input into a result, interrupted once it runs past the policy's
 * timeout. A cancelled task does not start.
 */
public abstract class PolicyTask<I, O> extends Request {
    /**
     * One daemon thread handles the timeouts of every task, so it never keeps the process alive.
     */
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "PolicyTask timeout");
        thread.setDaemon(true);
        return thread;
    });

    private final ExecutionPolicy policy;
    private final I input;
    private volatile boolean cancelled;
    private volatile Thread thread;

    public PolicyTask(ExecutionPolicy policy, I input, Request.Callback callback) {
        super(callback);
        this.policy = policy;
        this.input = input;
    }

    protected abstract O perform(I input);

    @Override
    protected void send() {
        if (cancelled) return;
        thread = Thread.currentThread();
        // A timeout of zero or less means no limit and no scheduled cancel.
        ScheduledFuture<?> timeout = policy.getTimeoutMillis() <= 0 ? null : TIMER.schedule(new Runnable() {
            @Override
            public void run() {
                cancel(true);
            }
        }, policy.getTimeoutMillis(), TimeUnit.MILLISECONDS);
        try {
            perform(input);
        } finally {
            // Cleared first, so a timeout that fires after perform returns only sets the flag and
            // interrupts no later work on this thread.
            thread = null;
            if (timeout != null) timeout.cancel(false);
        }
    }

    public void cancel(boolean interrupt) {
        cancelled = true;
        Thread running = thread;
        if (interrupt && running != null) running.interrupt();
    }
}
