/*
 * Holds helpers for the SDK's threads and id lists. PriorityPausableSerialExecutor runs one task
 * at a time on a single daemon thread made by NamedThreadFactory, and holds each task back in
 * beforeExecute while paused. shutdown resumes it first so queued work can drain, and
 * awaitTermination bounds the wait.
 */
package com.calroto.sdk.internal.utils;

import android.net.Uri;

import com.calroto.tasks.executor.PausableExecutor;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class Utils {

    private Utils() {
    }

    /** The first index at or after start that holds the id, or -1. */
    public static int indexOf(List<Uri> ids, Uri id, int start) {
        // A negative start is taken as 0, and a start past the end returns -1 at once.
        for (int i = Math.max(start, 0); i < ids.size(); i++) {
            if (ids.get(i).equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public static void shutdown(PausableExecutor executor) {
        // Resuming first keeps a paused executor's worker from staying blocked in beforeExecute,
        // waiting for a signal that would not come.
        executor.resume();
        executor.shutdown();
    }

    /** Waits up to 10 seconds for the executor's work to end. */
    public static void awaitTermination(PausableExecutor executor) {
        try {
            // The result is ignored, so after 10 seconds this returns whether or not the work
            // ended.
            executor.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Catching the exception cleared the interrupt flag, so it is set again for the caller
            // to see.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Runs its work one at a time, in order, on one thread of the given priority. Paused, it starts
     * nothing until resumed.
     */
    public static class PriorityPausableSerialExecutor extends ThreadPoolExecutor implements PausableExecutor {
        private final ReentrantLock lock = new ReentrantLock();
        private final Condition unpaused = lock.newCondition();
        private boolean paused;

        public PriorityPausableSerialExecutor(final String name, long keepAlive, TimeUnit unit, final int priority) {
            // One core thread and one maximum thread over an unbounded queue make the work serial
            // and in order of submission.
            super(1, 1, keepAlive, unit, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name, priority));
            // The single thread ends after keepAlive of idle time, and the factory makes a new one
            // for the next task.
            allowCoreThreadTimeOut(true);
        }

        @Override
        protected void beforeExecute(Thread thread, Runnable runnable) {
            super.beforeExecute(thread, runnable);
            lock.lock();
            try {
                // It loops on await so a spurious wakeup, or a resume followed by another pause,
                // keeps the task waiting.
                while (paused) {
                    unpaused.await();
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting ends the wait and sets the thread's flag again, and
                // the task then runs even if still paused.
                thread.interrupt();
            } finally {
                lock.unlock();
            }
        }

        @Override
        public void pause() {
            lock.lock();
            paused = true;
            lock.unlock();
        }

        @Override
        public void resume() {
            lock.lock();
            paused = false;
            unpaused.signalAll();
            lock.unlock();
        }

        @Override
        public boolean isPaused() {
            lock.lock();
            try {
                return paused;
            } finally {
                lock.unlock();
            }
        }
    }

    /** Daemon threads of one name and priority. */
    public static final class NamedThreadFactory implements ThreadFactory {
        final String name;
        final int priority;

        public NamedThreadFactory(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, name);
            thread.setPriority(priority);
            thread.setDaemon(true);
            return thread;
        }
    }
}
