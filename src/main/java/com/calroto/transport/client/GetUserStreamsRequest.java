/*
 * Lists a user's streams with a GET on "users/<id>/streams?hints" at the sync endpoint and returns
 * the streams from the parsed SyncResponse.
 */
package com.calroto.transport.client;

import com.d.a.af;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;

final class GetUserStreamsRequest implements SyncClient.RequestTask {
    final SyncClient client;
    final UUID userId;

    GetUserStreamsRequest(final SyncClient client, final UUID userId) {
        this.client = client;
        this.userId = userId;
    }

    @Override
    public final Object
    parseResponse(final af response,
                  final SyncResponse sync) {
        return sync.getStreams();
    }

    @Override
    public final af buildRequest()
            throws IOException, JSONException {
        // The UUID is rendered in its standard text form, and the query is the bare name "hints"
        // with no value.
        return client.httpClient.get(client.endpoints.getSyncEndpoint(),
                SyncClient.buildUrl(client, "users/" + userId + "/streams?hints"),
                client.getHeaders());
    }
}
