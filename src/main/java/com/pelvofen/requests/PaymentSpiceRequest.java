/*
 * Runs the top-up service calls as a spice request. The constructor points a TopupClient at the
 * fixed backend root URL with an auth initializer from the preferences helper. In a(), LIST_TOKEN
 * lists top-ups, and TOPUP sends the payload's text in a TopupMessage. Both return the result of
 * c() cast to RESULT.
 */
package com.pelvofen.requests;

import com.pelvofen.AuthRequestInitializer;
import com.pelvofen.PreferencesHelper;
import com.pelvofen.topup.TopupClient;
import com.pelvofen.topup.model.TopupMessage;

import java.io.IOException;

public final class PaymentSpiceRequest<T, RESULT> extends com.octo.android.robospice.f.a.a_2<RESULT> {

    private final TopupClient client;
    private final String action;
    private final T payload;

    public PaymentSpiceRequest(String action, T payload, Class<RESULT> clazz, PreferencesHelper preferencesHelper) {
        super(clazz);
        TopupClient.Builder builder = new TopupClient.Builder(
            com.google.a.a.a.a.a.a_2.a(),
            new com.google.a.a.d.a.a_2(),
            new AuthRequestInitializer(preferencesHelper)
        ).setRootUrl("https://backend.example/_ah/api");
        client = new TopupClient(builder);
        this.action = action;
        this.payload = payload;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final RESULT a() throws IOException {
        RESULT result;
        switch(action) {
            case "LIST_TOKEN":
                result = (RESULT) client.listTopups().c();
                break;

            case "TOPUP": {
                TopupMessage message = new TopupMessage();
                // Only the payload's string form is sent: an Integer payload of 500 goes as the
                // text 500, and a null payload leaves data null.
                message.data = payload == null ? null : payload.toString();
                result = (RESULT) client.createTopup(message).c();
                break;
            }

            default:
            	// Any action other than LIST_TOKEN or TOPUP ends here.
            	throw new IllegalArgumentException("Invalid action: " + action);
        }
        return result;
    }
    
}
