/*
 * Answers a pending authentication challenge with the identity token from an INIT_LAYER response.
 */
package com.pelvofen.layer;

import android.content.Context;

import com.pelvofen.chat.model.InitLayerResponse;
import com.pelvofen.requests.RequestFailureListener;
import com.calroto.sdk.LayerClient;

final class AuthChallengeCallback extends RequestFailureListener {
    final LayerAuthListener authListener;
    final LayerClient client;

    AuthChallengeCallback(LayerAuthListener authListener, Context context, String requestName, LayerClient client) {
        super(context, requestName);
        this.authListener = authListener;
        this.client = client;
    }

    @Override
    public final void a(Object result) {
        // The result must be an InitLayerResponse, else the cast throws; its token goes to the
        // client that raised the challenge.
        InitLayerResponse response = (InitLayerResponse)result;
        client.answerAuthenticationChallenge(response.identityToken);
    }
}
