/*
 * Finishes a pending request. The first a method runs the raw result through the client's
 * processResponse, parses it into a SyncResponse, converts it with the request's converter and
 * checks the optional expected code. It then calls the request callback's onError or onSuccess,
 * and every failure becomes a SyncException carrying a retry policy and a reason.
 */
package com.calroto.transport.client;

import com.d.a.af;
import com.d.a.i;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

final class ResponseCallback implements i {
    final SyncClient.PendingRequest request;
    final SyncClient.EventRequest converter;

    ResponseCallback(SyncClient.PendingRequest request, SyncClient.EventRequest converter) {
        this.request = request;
        this.converter = converter;
    }

    @Override
    public final void a(af rawResponse) {
        Object responseObject;
        try {
            // All three steps run before the code check, so a parse or conversion failure is
            // reported even when the code would also mismatch.
            af response = request.syncClient.httpClient.processResponse(rawResponse, true);
            SyncResponse parsed = SyncClient.parseSyncResponse(request.syncClient, response);
            responseObject = converter.parseResponse(response, parsed);
            int responseCode = response.a();
            boolean expectedCode = true;

            // A null expectedCode accepts any code; otherwise the value from response.a() must
            // equal it, so expecting 200 and getting 204 gives a retryable error.
            if (request.expectedCode != null) {
                if (!request.expectedCode.equals(responseCode)) {
                    expectedCode = false;
                }
            }

            if (expectedCode) {
                request.syncClient.onRequestSucceeded();
            } else {
                this.request.callback.onError(new SyncException(ErrorRetryPolicy.RETRYABLE_UNKNOWN, ErrorReason.fromStatusCode(responseCode), "Expected status code " + request.expectedCode + " but encountered " + responseCode));
                return;
            }

        } catch (SSLHandshakeException e) {
            // Only a handshake failure whose message contains this text is marked UNRECOVERABLE
            // with SSL_PINNING_ERROR. This catch must come before the IOException catch, its
            // superclass, or the compiler rejects it as unreachable.
            if (e.getMessage() != null && e.getMessage().contains("Server is not trusted")) {
                this.request.callback.onError(new SyncException(ErrorRetryPolicy.UNRECOVERABLE, ErrorReason.SSL_PINNING_ERROR, e.getMessage(), e));
            } else {
                this.request.callback.onError(new SyncException(ErrorRetryPolicy.RETRYABLE_UNKNOWN, ErrorReason.CONNECTION_ERROR, e.getMessage(), e));
            }
            return;
        } catch (SyncException e) {
            this.request.callback.onError(e);
            return;
        } catch (IOException e) {
            this.request.callback.onError(new SyncException(ErrorRetryPolicy.RETRYABLE_UNKNOWN, ErrorReason.CONNECTION_ERROR, e.getMessage(), e));
            return;
        } catch (Exception e) {
            this.request.callback.onError(new SyncException(ErrorRetryPolicy.RETRYABLE_UNKNOWN, ErrorReason.UNKNOWN, e.getMessage(), e));
            return;
        }

        this.request.callback.onSuccess(responseObject);
    }

    @Override
    public final void a(IOException ioe) {
        // This path reports the IOException as UNKNOWN, not as the CONNECTION_ERROR that the
        // IOException catch above uses.
        request.callback.onError(new SyncException(ErrorRetryPolicy.RETRYABLE_UNKNOWN, ErrorReason.UNKNOWN, ioe.getMessage(), ioe));
    }
}
