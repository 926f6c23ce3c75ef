/*
 * Sends a StreamRecord as a POST to the "streams" path on the sync endpoint and returns the stream
 * from the parsed SyncResponse. buildRequest serializes the record with the client's serializer
 * and media type. parseResponse ignores the raw af and reads only the SyncResponse it is handed.
 */
package com.calroto.transport.client;

import com.d.a.ad;
import com.d.a.af;
import com.d.a.x;
import com.calroto.transport.thrift.SerializationException;

import java.io.IOException;

import org.json.JSONException;

final class CreateStreamRequest
        implements SyncClient.RequestTask {
    final SyncClient client;
    final StreamRecord request;

    CreateStreamRequest(final SyncClient client, final StreamRecord request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final af
    buildRequest()
            throws SerializationException, IOException, JSONException {
        // The body is built anew on each call, so a serialization failure throws before post is
        // reached.
        final ad body = ad.a(
                x.a(client.mediaType),
                SyncClient.getSerializer(client).serialize(request));
        return client.httpClient.post(client.endpoints.getSyncEndpoint(),
                SyncClient.buildUrl(client, "streams"), client.getHeaders(), body);
    }

    @Override
    public final Object parseResponse(final af response,
                                      final SyncResponse sync) {
        return sync.getStream();
    }
}
