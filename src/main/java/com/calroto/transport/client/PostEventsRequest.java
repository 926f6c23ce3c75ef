/*
 * Adds an EventRecord to a stream: sendRequest serializes the record and passes it to
 * httpClient.enqueueWithBody for streams/<streamId>/events, and parseResponse returns the event
 * from the SyncResponse.
 */
package com.calroto.transport.client;

import com.calroto.transport.thrift.SerializationException;
import com.d.a.ad;
import com.d.a.af;
import com.d.a.e;
import com.d.a.i;
import com.d.a.x;

import java.util.UUID;

final class PostEventsRequest implements SyncClient.EventRequest {
    final SyncClient client;
    final UUID streamId;
    final EventRecord body;

    /**
     * The record comes before the stream id here, which is the reverse of the field order.
     */
    PostEventsRequest(SyncClient client, EventRecord body, UUID streamId) {
        this.client = client;
        this.body = body;
        this.streamId = streamId;
    }

    @Override public final e sendRequest(i handler) throws SerializationException {
        // Serialization uses the client's serializer and media type, and a SerializationException
        // escapes before anything is enqueued.
        ad requestBody = ad.a(x.a(client.mediaType),
                SyncClient.getSerializer(client).serialize(body));
        return client.httpClient.enqueueWithBody(client.endpoints.getSyncEndpoint(), SyncClient.buildUrl(client, "streams/" + streamId + "/events"),
                client.getHeaders(), requestBody, handler);
    }

    @Override public final Object parseResponse(af response, SyncResponse syncResponse) {
        return syncResponse.getEvent();
    }
}
