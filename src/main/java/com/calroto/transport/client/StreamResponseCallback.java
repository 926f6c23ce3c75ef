/*
 * Finishes a SyncClient request in both callbacks of i. Each path calls SyncClient.finishRequest
 * and counts down the client's latch if one is set. It may then call client.reconnect, depending
 * on listener.shouldRetry. A failed reconnect goes to listener.onError instead of being thrown.
 */
package com.calroto.transport.client;

import com.d.a.af;
import com.d.a.i;

import java.io.IOException;

final class StreamResponseCallback implements i {
    final SyncClient client;

    StreamResponseCallback(SyncClient client) {
        this.client = client;
    }

    @Override
    public final void a(final IOException e) {
        // Starts false, so if finishRequest or shouldRetry throws, the finally block skips
        // reconnecting.
        boolean attemptRetry = false;

        try {
            SyncClient.finishRequest(client);

            if (client.latch != null) {
                client.latch.countDown();
            }

            attemptRetry = client.listener.shouldRetry(e);
        } finally {
            if (attemptRetry) {
                try {
                    client.reconnect();
                } catch (SyncException iox) {
                    client.listener.onError(iox);
                }
            }
        }
    }

    @Override
    public final void a(final af response) {
        // Becomes false only when parsing throws a SyncException, so a parsed response, or one
        // failing with another exception, can still lead to a reconnect.
        boolean attemptRetry = true;

        try {
            SyncClient.parseSyncResponse(client, response);
        } catch (SyncException ex) {
            attemptRetry = false;
            if (ex.getType() != ErrorRetryPolicy.RETRYABLE_CHALLENGE) {
                ex.printStackTrace();
            }
        } finally {
            SyncClient.finishRequest(client);

            if (client.latch != null) {
                client.latch.countDown();
            }

            // shouldRetry is given a Throwable wrapping the response's string form, and both it
            // and attemptRetry must hold before reconnecting.
            if (client.listener.shouldRetry(new Throwable(response.toString()))) {
                if (attemptRetry) {
                    try {
                        client.reconnect();
                    } catch (SyncException iox) {
                        client.listener.onError(iox);
                    }
                }
            }
        }

    }


}
