/*
 * Ends the current session with a DELETE on "sessions/<session id>" at the sync endpoint. When
 * asked to, it clears the client's authentication once response.a() returns 200. parseResponse
 * returns true whatever the outcome.
 */
package com.calroto.transport.client;

import com.d.a.af;

import java.io.IOException;

import org.json.JSONException;

final class SessionRequest implements SyncClient.RequestTask {
    final SyncClient client;
    final boolean clearSessionOnSuccess;

    SessionRequest(final SyncClient client, final boolean clearSessionOnSuccess) {
        this.client = client;
        this.clearSessionOnSuccess = clearSessionOnSuccess;
    }

    @Override
    public final af buildRequest() throws IOException, JSONException {
        // Deletes the current session by its id.
        return client.httpClient.delete(client.endpoints.getSyncEndpoint(),
                SyncClient.buildUrl(client, "sessions/" + client.authentication.getSession().getId()),
                client.getHeaders(), null);
    }

    @Override
    public final Object parseResponse(final af response,
                                      final SyncResponse sync) {
        // Authentication is cleared only when response.a() equals 200 and clearSessionOnSuccess is
        // set; otherwise the client keeps its session.
        if (response.a() == 200
                && clearSessionOnSuccess) {
            client.authentication.clear();
        }

        return true;
    }
}
