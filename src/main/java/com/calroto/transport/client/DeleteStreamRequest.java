/*
 * Deletes one stream by sending a DELETE with a null body to "streams/<id>" on the sync endpoint,
 * and reports the result as true.
 */
package com.calroto.transport.client;

import com.d.a.af;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;

final class DeleteStreamRequest implements SyncClient.RequestTask {
    final SyncClient client;
    final UUID streamId;

    DeleteStreamRequest(final SyncClient client, final UUID streamId) {
        this.client = client;
        this.streamId = streamId;
    }

    @Override
    public final Object parseResponse(final af response,
                                      final SyncResponse parsedResponse) {
        // Neither argument is read, so the result is true whenever parseResponse is reached.
        return true;
    }

    @Override
    public final af buildRequest()
            throws IOException, JSONException {
        // The UUID's text form becomes the last path segment, for example
        // "streams/123e4567-e89b-12d3-a456-426614174000".
        return client.httpClient.delete(client.endpoints.getSyncEndpoint(),
                SyncClient.buildUrl(client, "streams/" + streamId),
                client.getHeaders(), null);
    }
}
