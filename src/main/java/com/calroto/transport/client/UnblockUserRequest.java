package com.calroto.transport.client;

import static com.calroto.transport.http.HttpClient.Method.DELETE;

import com.d.a.af;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;

final class UnblockUserRequest implements SyncClient.RequestTask {
    final SyncClient client;
    final String userId;

    UnblockUserRequest(final SyncClient client, final String userId) {
        this.client = client;
        this.userId = userId;
    }


    @Override
    public final Object parseResponse(final af response,
                                      final com.calroto.transport.client.SyncResponse parsedResponse) {
        // Always true; the response is not inspected.
        return true;
    }

    @Override
    public final af buildRequest() throws IOException, JSONException {
        // The user id is URL-encoded as UTF-8 so it stays one path segment. For example, "a/b"
        // becomes "a%2Fb", and a space "%20", as a path keeps a form-encoded "+" as it is.
        return client.httpClient.execute(client.endpoints.getSyncEndpoint(), DELETE,
                SyncClient.buildUrl(client, "policy/blocked_users/" + URLEncoder.encode(userId, "UTF-8").replace("+", "%20")),
                client.getHeaders(), null);
    }
}
