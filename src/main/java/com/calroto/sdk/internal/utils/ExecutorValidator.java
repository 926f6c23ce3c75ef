/*
 * Wraps each callback in a Runnable on the given executor, which calls validate and then execute
 * with the value. Anything either throws, errors included, reaches onError with that value, so
 * nothing escapes to the executor's thread.
 */
package com.calroto.sdk.internal.utils;

import java.util.concurrent.Executor;

/**
 * Runs callbacks on an executor: each is validated, then executed; whatever either throws goes to
 * its onError.
 */
public final class ExecutorValidator {

    public interface ValidatorCallback<T> {
        void validate();

        void execute(T value);

        void onError(T value, Throwable throwable);
    }

    private final Executor executor;

    public ExecutorValidator(Executor executor) {
        this.executor = executor;
    }

    public <T> void submit(final ValidatorCallback<T> callback, final T value) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A throw from validate skips execute.
                    callback.validate();
                    callback.execute(value);
                } catch (Throwable throwable) {
                    callback.onError(value, throwable);
                }
            }
        });
    }
}
