/*
 * Runs the chat service's init-layer call as a spice request. The constructor builds a ChatClient
 * with the fixed backend root URL and an auth initializer taken from the preferences helper. a()
 * maps the action to the matching ChatClient request.
 */
package com.pelvofen.requests;

import com.pelvofen.AuthRequestInitializer;
import com.pelvofen.PreferencesHelper;
import com.pelvofen.chat.ChatClient;

import java.io.IOException;

public final class ChatSpiceRequest<T, RESULT> extends com.octo.android.robospice.f.a.a_2<RESULT> {

    private final ChatClient client;
    private final String action;
    private final T payload;

    public ChatSpiceRequest(String action, T payload, Class<RESULT> clazz, PreferencesHelper preferencesHelper) {
        super(clazz);
        ChatClient.Builder builder = new ChatClient.Builder(
            com.google.a.a.a.a.a.a_2.a(),
            new com.google.a.a.d.a.a_2(),
            new AuthRequestInitializer(preferencesHelper)
        ).withRootUrl("https://backend.example/_ah/api");
        client = new ChatClient(builder);
        this.action = action;
        this.payload = payload;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final RESULT a() throws IOException {
        RESULT result;
        switch(action) {
            case "INIT_LAYER":
                // The payload must be the nonce as a String; any other type fails the cast with
                // ClassCastException, and a null payload is passed to initLayer as is.
                result = (RESULT) client.initLayer((String) payload).c();
                break;

            default:
            	// INIT_LAYER is the only accepted action.
            	throw new IllegalArgumentException("Invalid action: " + action);
        }
        return result;
    }
}
