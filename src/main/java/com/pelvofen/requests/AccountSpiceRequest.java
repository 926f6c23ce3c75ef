/*
 * Runs calls to the SystemApi backend as one spice request, with the action string choosing the
 * endpoint. The constructor builds a client against the fixed backend root URL, using an
 * AuthRequestInitializer fed by the preferences helper. a() then switches on the action and, for
 * endpoints that take a body, wraps the payload as an ApiPayload. It returns the result of c()
 * cast to RESULT.
 */
package com.pelvofen.requests;

import com.pelvofen.AuthRequestInitializer;
import com.pelvofen.PreferencesHelper;
import com.pelvofen.systemapi.SystemApi;
import com.pelvofen.systemapi.model.ApiPayload;

import java.io.IOException;

public final class AccountSpiceRequest<T, RESULT> extends com.octo.android.robospice.f.a.a_2<RESULT> {

    private final SystemApi client;
    private final String action;
    private final T payload;

    public AccountSpiceRequest(String action, T payload, Class<RESULT> clazz, PreferencesHelper preferencesHelper) {
        super(clazz);
        SystemApi.Builder builder = new SystemApi.Builder(
            com.google.a.a.a.a.a.a_2.a(),
            new com.google.a.a.d.a.a_2(),
            new AuthRequestInitializer(preferencesHelper)
        ).setRootUrl("https://backend.example/_ah/api");
        client = new SystemApi(builder);
        this.action = action;
        this.payload = payload;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final RESULT a() throws IOException {
        RESULT result;
        // A null action makes the String switch throw NullPointerException, and any unmatched
        // string reaches the default branch and throws IllegalArgumentException.
        switch(action) {
            case "IS_ALLOWED":
                result = (RESULT) client.isAllowed().c();
                break;

            case "CHECK_VERSION":
                result = (RESULT) client.checkAndroidVersion().c();
                break;

            case "LOGIN":
                result = (RESULT) client.fbLogin(toContent(payload)).c();
                break;

            case "LOGOUT":
                result = (RESULT) client.logout().c();
                break;

            case "REGISTER_GCM_DEVICE_ID":
                result = (RESULT) client.registerGcmDeviceId(toContent(payload)).c();
                break;

            default:
            	throw new IllegalArgumentException("Invalid action: " + action);
        }
        return result;
    }

    /**
     * Only the payload's toString() is sent, so a null payload gives an ApiPayload whose data is
     * null instead of an error.
     */
    private static ApiPayload toContent(Object obj) {
        ApiPayload payload = new ApiPayload();
        payload.data = obj == null ? null : obj.toString();
        return payload;
    }

}
