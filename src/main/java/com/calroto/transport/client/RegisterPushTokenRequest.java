package com.calroto.transport.client;

import codec.serial.core.SerializationException;
import com.calroto.transport.auth.Authentication;
import com.calroto.transport.thrift.sync.PushToken;
import com.calroto.transport.thrift.sync.PushTokenType;
import com.net.http.MediaType;
import com.net.http.RequestBody;
import com.net.http.Response;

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

    /**
     * Returns null without sending anything when there is no authentication or no session user, so
     * callers must handle a null response.
     */
    @Override public final Response performRequest() throws SerializationException, IOException, JSONException {
        UUID autheticatedId;
        if (client.authentication == null) {
            autheticatedId = null;
        } else {
            Authentication.Session session = client.authentication.getSession();
            autheticatedId = null == session ? null : session.getUserId();
        }

        // Only registers the token while a user session exists
        Response httpResponse = null;
        if (autheticatedId != null) {
            PushToken pushToken = new PushToken(this.deviceToken, this.tokenType);
            RequestBody body = RequestBody.create(MediaType.parse(client.contentType), client.serializer.serialize(pushToken));
            // The user id becomes a path segment, for example users/<uuid>/push_tokens.
            httpResponse = client.httpClient.send(client.transport.getConnection(),
                    client.buildUrl("users/" + autheticatedId + "/push_tokens"),
                    client.createHeaders(),
                    body);
        }
        return httpResponse;
    }

    /**
     * Every response counts as success; nothing in it is read.
     */
    @Override public final Object checkResponse(Response response, SyncResponse syncResponse)
    { return true;
    }
}
