package com.calroto.transport.client;

import codec.serial.core.SerializationException;
import com.net.http.Call;
import com.net.http.Callback;
import com.net.http.MediaType;
import com.net.http.RequestBody;
import com.net.http.Response;

import java.util.UUID;

final class PostEventsRequest implements SyncClient.EventRequest {
    final SyncClient client;
    final UUID streamId;
    final EventRecord body;

    PostEventsRequest(SyncClient client, EventRecord body, UUID streamId) {
        this.client = client;
        this.body = body;
        this.streamId = streamId;
    }

    @Override public final Call sendRequest(Callback handler) throws SerializationException {
        // Serialization runs before anything is queued, so a SerializationException reaches the
        // caller directly and no request is sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse(client.contentType),
                client.serializer.serialize(body));
        return client.httpClient.enqueueWithBody(client.transport.getConnection(), client.buildUrl("streams/" + streamId + "/events"),
                client.createHeaders(), requestBody, handler);
    }

    /**
     * Returns the event parsed from the server's answer, not the record that was posted.
     */
    @Override public final Object extractEventId(Response response, SyncResponse syncResponse) {
        return syncResponse.getEvent();
    }
}
