/*
 * Maps tutoring actions to TaskletClient calls as one spice request. The constructor points the
 * client at the fixed backend root URL with an auth initializer from the preferences helper. a()
 * picks the call by action and shapes the payload for each one: a TutoringSession for SUBMIT, text
 * wrapped in a TextResponse for ASSIGN, ACCEPT and REJECT, a mode flag for LIST, and an argument
 * array for RATE_TUTOR.
 */
package com.pelvofen.requests;

import com.pelvofen.AuthRequestInitializer;
import com.pelvofen.PreferencesHelper;
import com.pelvofen.tasklet.TaskletClient;
import com.pelvofen.tutoring.model.TextResponse;
import com.pelvofen.tutoring.model.TutoringSession;

import java.io.IOException;

public final class TutorSpiceRequest<T, RESULT> extends com.octo.android.robospice.f.a.a_2<RESULT> {

    private final TaskletClient client;
    private final String action;
    private final T payload;

    public TutorSpiceRequest(String action, T payload, Class<RESULT> clazz, PreferencesHelper preferencesHelper) {
        super(clazz);
        TaskletClient.ClientBuilder builder = new TaskletClient.ClientBuilder(
            com.google.a.a.a.a.a.a_2.a(),
            new com.google.a.a.d.a.a_2(),
            new AuthRequestInitializer(preferencesHelper)
        ).setRootUrl("https://backend.example/_ah/api");
        client = new TaskletClient(builder);
        this.action = action;
        this.payload = payload;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final RESULT a() throws IOException {
        RESULT result;
        switch(action) {
            case "SUBMIT":
                // The payload must be a TutoringSession, or null; any other type throws
                // ClassCastException.
                result = (RESULT) client.submit((TutoringSession) payload).c();
                break;

            case "ASSIGN":
                result = (RESULT) client.assign(toContent(payload)).c();
                break;

            case "ACCEPT":
                result = (RESULT) client.accept(toContent(payload)).c();
                break;

            case "REJECT":
                result = (RESULT) client.reject(toContent(payload)).c();
                break;

            case "LIST":
                // The exact string BY_OWNER selects 0; any other payload, including null, selects
                // 1.
                result = (RESULT) client.list("BY_OWNER".equals(payload) ? 0 : 1).c();
                break;

            case "RATE_TUTOR":
                // payload: { tutoring id (Long), rating (Integer), comment (String) }
                Object[] args = (Object[]) payload;
                // An array shorter than three elements, or elements of the wrong types, fail with
                // ArrayIndexOutOfBoundsException or ClassCastException before the comment is set.
                TaskletClient.RateRequest req = client.rateTutor((Long) args[0], (Integer) args[1]);
                req.comment = (String) args[2];
                req.c();
                // The rating call's reply is discarded, so RATE_TUTOR always yields null whatever
                // RESULT class was given.
                result = null;
                break;

            default:
                throw new IllegalArgumentException("Invalid action: " + action);
        }
        return result;
    }

    /**
     * The payload's toString() becomes the data, so a null payload gives null data rather than an
     * error.
     */
    private static TextResponse toContent(Object obj) {
        TextResponse payload = new TextResponse();
        payload.data = obj == null ? null : obj.toString();
        return payload;
    }

}
