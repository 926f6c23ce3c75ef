/*
 * Reacts to the messaging client's authentication events. A challenge's nonce is sent in an
 * INIT_LAYER request through the host activity's spice manager, and that request's callback
 * answers the challenge with the returned token. A successful sign-in tells the holder it is
 * ready, and the other events are ignored.
 */
package com.pelvofen.layer;

import android.app.Activity;

import com.pelvofen.PreferencesHelper;
import com.pelvofen.SessionHost;
import com.pelvofen.chat.model.InitLayerResponse;
import com.pelvofen.requests.ChatSpiceRequest;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.listeners.LayerAuthenticationListener;

public final class LayerAuthListener implements LayerAuthenticationListener {

    private final LayerClientHolder clientHolder;
    private final Activity activity;

    public LayerAuthListener(LayerClientHolder clientHolder, Activity activity) {
        this.clientHolder = clientHolder;
        this.activity = activity;
    }

    @Override
    public final void onAuthenticationChallenge(LayerClient client, String nonce) {
        // The activity must implement SessionHost or this cast throws.
        SessionHost sessionHost = (SessionHost) activity;
        PreferencesHelper prefs = sessionHost.getAuthManager();
        ChatSpiceRequest request = new ChatSpiceRequest<>(
                "INIT_LAYER",
                nonce,
                InitLayerResponse.class,
                prefs);
        // The same client goes to the callback, which answers its challenge when the response
        // arrives.
        sessionHost.getSpiceManager().a(request, new AuthChallengeCallback(this, activity, "INIT_LAYER", client));
    }

    @Override
    public final void onAuthenticated(LayerClient client, String userId) {
        // Runs the holder's ReadyListener each time a sign-in succeeds.
        clientHolder.notifyReady();
    }

    @Override
    public final void onDeauthenticated(LayerClient client) {}

    @Override
    public final void onAuthenticationError(LayerClient client, LayerException e) {}
}
