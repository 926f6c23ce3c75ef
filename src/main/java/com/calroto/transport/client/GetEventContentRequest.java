package com.calroto.transport.client;

import com.calroto.transport.http.HttpClient;
import com.net.http.Response;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;

final class GetEventContentRequest implements SyncClient.RequestTask {
    final SyncClient client;
    final UUID streamId;
    final int eventId;
    final int contentIndex;

    GetEventContentRequest(SyncClient client, UUID streamId, int eventId, int contentIndex) {
        this.client = client;
        this.streamId = streamId;
        this.eventId = eventId;
        this.contentIndex = contentIndex;
    }

    @Override public final Response performRequest() throws IOException, JSONException {
        // Path example: streams/<id>/events/7/content/0 for event 7 and content index 0.
        return client.httpClient.execute(client.transport.getConnection(), HttpClient.Method.GET, client.buildUrl(
                "streams/" + streamId + "/events/" + eventId + "/content/" + contentIndex),
                client.createHeaders(), null);
    }

    @Override public final Object checkResponse(Response response, SyncResponse syncResponse) {
        // Only the first parsed content is returned. An empty collection makes next() throw
        // NoSuchElementException.
        return syncResponse.getContents().iterator().next();
    }
}
