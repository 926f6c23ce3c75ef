/*
 * Fetches a single stream event: sendRequest hands the path streams/<streamId>/events/<eventId> to
 * httpClient.enqueue with the caller's handler, and parseResponse returns the event from the
 * SyncResponse.
 */
package com.calroto.transport.client;

import com.d.a.af;
import com.d.a.e;
import com.d.a.i;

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

    /**
     * Unlike the execute and send calls elsewhere, enqueue is given no method argument and no
     * body.
     */
    @Override public final e sendRequest(i handler) {
        return client.httpClient.enqueue(client.endpoints.getSyncEndpoint(), SyncClient.buildUrl(client, "streams/" + streamId + "/events/" + eventId),
                client.getHeaders(), handler);
    }

    @Override public final Object parseResponse(af response, SyncResponse syncResponse) {
        return syncResponse.getEvent();
    }
}
