package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;

public interface LayerAuthenticationListener {
    void onAuthenticated(LayerClient client, String userId);

    /**
     * The server asks for an identity token bound to this nonce; answer it with
     * LayerClient.answerAuthenticationChallenge.
     */
    void onAuthenticationChallenge(LayerClient client, String nonce);

    void onAuthenticationError(LayerClient client, LayerException exception);

    void onDeauthenticated(LayerClient client);
}
