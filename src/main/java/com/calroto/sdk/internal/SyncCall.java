package com.calroto.sdk.internal;

import com.calroto.transport.client.ErrorReason;
import com.calroto.transport.client.ErrorRetryPolicy;
import com.calroto.transport.client.SyncClient;
import com.calroto.transport.client.SyncException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The outcome of an asynchronous transport request, waited for by the sync thread.
 */
final class SyncCall implements SyncClient.Callback {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile Object result;
    private volatile SyncException error;

    @Override
    public void onSuccess(Object result) {
        this.result = result;
        done.countDown();
    }

    @Override
    public void onError(SyncException e) {
        error = e;
        done.countDown();
    }

    /** The result, or the request's error; a request unanswered for 30 seconds fails as retryable. */
    Object await() throws SyncException {
        try {
            if (!done.await(30, TimeUnit.SECONDS)) {
                throw new SyncException(ErrorRetryPolicy.RETRYABLE_UNKNOWN, ErrorReason.CONNECTION_ERROR, "No answer");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new SyncException(ErrorRetryPolicy.RETRYABLE_UNKNOWN, ErrorReason.UNKNOWN, "Interrupted", e);
        }
        if (error != null) {
            throw error;
        }
        return result;
    }
}
