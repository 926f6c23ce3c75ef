/*
 * Registers a device push token for the signed-in user: buildRequest resolves the user id from the
 * client's authentication session, serializes a PushToken and sends it with httpClient.send, while
 * parseResponse reports true.
 */
package com.calroto.transport.client;

import com.calroto.transport.thrift.SerializationException;
import com.calroto.transport.auth.Authentication;
import com.calroto.transport.thrift.sync.PushToken;
import com.calroto.transport.thrift.sync.PushTokenType;
import com.d.a.ad;
import com.d.a.af;
import com.d.a.x;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;

final class RegisterPushTokenRequest implements SyncClient.RequestTask {
    final SyncClient client;
    final String deviceToken;
    final PushTokenType tokenType;

    RegisterPushTokenRequest(SyncClient client, String deviceToken, PushTokenType tokenType) {
        this.client = client;
        this.deviceToken = deviceToken;
        this.tokenType = tokenType;
    }

    @Override public final af buildRequest() throws SerializationException, IOException, JSONException {
        // Stays null when the client has no authentication or the authentication has no session,
        // and in both cases the request is skipped.
        UUID authenticatedUserId;
        if (client.authentication == null) {
            authenticatedUserId = null;
        } else {
            Authentication.Session session = client.authentication.getSession();
            authenticatedUserId = null == session ? null : session.getUserId();
        }

        // Only registers the token while a user session exists
        af httpResponse = null;
        if (authenticatedUserId != null) {
            PushToken pushToken = new PushToken(this.deviceToken, this.tokenType);
            ad body = ad.a(x.a(client.mediaType), SyncClient.getSerializer(client).serialize(pushToken));
            // The path is built from the session's user id, giving users/<userId>/push_tokens.
            httpResponse = client.httpClient.send(client.endpoints.getSyncEndpoint(),
                    SyncClient.buildUrl(client, "users/" + authenticatedUserId + "/push_tokens"),
                    client.getHeaders(),
                    body);
        }
        // A null result here means no request was sent.
        return httpResponse;
    }

    /**
     * Returns Boolean true whatever the response or SyncResponse hold.
     */
    @Override public final Object parseResponse(af response, SyncResponse syncResponse)
    { return true;
    }
}
