/*
 * Requests one content item attached to a stream event: buildRequest calls the client's
 * httpClient.execute with GET on the sync endpoint, and parseResponse takes the first entry of the
 * SyncResponse contents.
 */
package com.calroto.transport.client;

import com.calroto.transport.http.HttpClient;
import com.d.a.af;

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

    @Override public final af buildRequest() throws IOException, JSONException {
        // With eventId 7 and contentIndex 0 the path is streams/<streamId>/events/7/content/0, and
        // no body is passed.
        return client.httpClient.execute(client.endpoints.getSyncEndpoint(), HttpClient.Method.GET, SyncClient.buildUrl(client,
                "streams/" + streamId + "/events/" + eventId + "/content/" + contentIndex),
                client.getHeaders(), null);
    }

    @Override public final Object parseResponse(af response, SyncResponse syncResponse) {
        // An empty contents collection makes next() throw NoSuchElementException.
        return syncResponse.getContents().iterator().next();
    }
}
