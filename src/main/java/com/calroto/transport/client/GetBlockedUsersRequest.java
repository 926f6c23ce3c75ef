/*
 * Fetches the blocked-users policy with a GET on "policy/blocked_users" at the sync endpoint,
 * using the generic execute call. It hands back the timestamps taken from the parsed SyncResponse.
 */
package com.calroto.transport.client;

import static com.calroto.transport.http.HttpClient.Method.GET;

import com.d.a.af;

import java.io.IOException;

import org.json.JSONException;

final class GetBlockedUsersRequest implements SyncClient.RequestTask {
    final SyncClient client;

    GetBlockedUsersRequest(final SyncClient client) {
        this.client = client;
    }

    @Override
    public final Object parseResponse(final af response,
                                      final SyncResponse syncResponse) {
        return syncResponse.getTimestamps();
    }

    @Override
    public final af buildRequest() throws IOException, JSONException {
        // Null is passed as the body argument, since the GET carries none.
        return client.httpClient.execute(client.endpoints.getSyncEndpoint(), GET,
                SyncClient.buildUrl(client, "policy/blocked_users"), client.getHeaders(), null);
    }
}
