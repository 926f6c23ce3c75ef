/*
 * Replaces a stream's metadata by sending a PUT to "streams/<id>/metadata" at the sync endpoint,
 * with the given StreamMetadata serialized as the body. It returns the metadata from the parsed
 * SyncResponse. The optional since value is added to the path the same way
 * GetStreamMetadataRequest adds it.
 */
package com.calroto.transport.client;

import com.d.a.ad;
import com.d.a.af;
import com.d.a.x;
import com.calroto.transport.thrift.SerializationException;
import com.calroto.transport.thrift.sync.StreamMetadata;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;

final class SetStreamMetadataRequest implements SyncClient.RequestTask {
    final SyncClient client;
    /**
     * Null means no since query; any other value is appended as "?since=<value>".
     */
    final Long since;
    final UUID streamId;
    final StreamMetadata metadata;

    SetStreamMetadataRequest(final SyncClient client,
                             final Long since, final UUID streamId,
                             final StreamMetadata metadata) {
        this.client = client;
        this.since = since;
        this.streamId = streamId;
        this.metadata = metadata;
    }

    @Override
    public final Object parseResponse(final af response,
                                      final SyncResponse sync) {
        return sync.getStreamMetadata();
    }

    @Override
    public final af
    buildRequest()
            throws SerializationException, IOException, JSONException {
        // For example, since 42 and stream id u give "streams/u/metadata?since=42".
        final String path = since == null ? "streams/" + streamId + "/metadata"
                : "streams/" + streamId + "/metadata" + "?since=" + since;

        // The body uses the client's current media type and serializer; a failing serialization
        // throws SerializationException before put is called.
        final ad body = ad.a(
                x.a(client.mediaType),
                SyncClient.getSerializer(client).serialize(metadata));
        return client.httpClient.put(client.endpoints.getSyncEndpoint(),
                SyncClient.buildUrl(client, path), client.getHeaders(), body);
    }
}
