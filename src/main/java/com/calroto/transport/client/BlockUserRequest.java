package com.calroto.transport.client;

import com.d.a.af;
import com.calroto.transport.http.HttpClient;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;

final class BlockUserRequest implements SyncClient.RequestTask {
    final SyncClient owner;
    final String userId;

    BlockUserRequest(SyncClient owner, String userId) {
        this.owner = owner;
        this.userId = userId;
    }

    @Override
    public final af buildRequest() throws IOException, JSONException {
        // The user id is URL-encoded so it stays one path segment, so "a b/c" becomes "a%20b%2Fc"
        // (a path keeps a form-encoded "+" as it is). A null id makes URLEncoder.encode throw
        // NullPointerException.
        return owner.httpClient.execute(
                owner.endpoints.getSyncEndpoint(),
                HttpClient.Method.POST,
                SyncClient.buildUrl(owner, "policy/blocked_users/" + URLEncoder.encode(this.userId, "UTF-8").replace("+", "%20")),
                owner.getHeaders(),
                null
        );
    }

    @Override
    public final Object parseResponse(af rawResponse, SyncResponse parsedResponse) {
        return true;
    }
}
