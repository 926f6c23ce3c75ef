/*
 * Reads a stream's metadata with a GET on "streams/<id>/metadata" at the sync endpoint. An
 * optional since value narrows the request, and the metadata from the parsed SyncResponse is
 * returned.
 */
package com.calroto.transport.client;

import com.d.a.af;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;

final class GetStreamMetadataRequest implements SyncClient.RequestTask {
    final SyncClient client;
    /**
     * Boxed so that null can mean no since filter.
     */
    final Long since;
    final UUID streamId;

    GetStreamMetadataRequest(final SyncClient client, final Long since, final UUID streamId) {
        this.client = client;
        this.since = since;
        this.streamId = streamId;
    }

    @Override
    public final Object
    parseResponse(final af response,
                  final SyncResponse sync) {
        return sync.getStreamMetadata();
    }

    @Override
    public final af buildRequest()
            throws IOException, JSONException {
        // For example, since 1500 and stream id u give "streams/u/metadata?since=1500"; a null
        // since leaves the query off.
        final String path = since == null ? "streams/" + streamId + "/metadata"
                : "streams/" + streamId + "/metadata" + "?since=" + since;

        return client.httpClient.get(client.endpoints.getSyncEndpoint(),
                SyncClient.buildUrl(client, path), client.getHeaders());
    }
}
