package com.calroto.transport.client;

import com.net.http.Call;
import com.net.http.Callback;
import com.net.http.Response;

import java.util.UUID;

final class GetEventRequest implements SyncClient.EventRequest {
    final SyncClient client;
    final UUID streamId;
    final int eventId;

    GetEventRequest(SyncClient client, UUID streamId, int eventId) {
        this.client = client;
        this.streamId = streamId;
        this.eventId = eventId;
    }

    @Override public final Call sendRequest(Callback handler) {
        // Sent asynchronously; the outcome goes to the handler instead of being returned here.
        return client.httpClient.enqueue(client.transport.getConnection(), client.buildUrl("streams/" + streamId + "/events/" + eventId),
                client.createHeaders(), handler);
    }

    @Override public final Object extractEventId(Response response, SyncResponse syncResponse) {
        // Returns the parsed event itself, not a bare id.
        return syncResponse.getEvent();
    }
}
