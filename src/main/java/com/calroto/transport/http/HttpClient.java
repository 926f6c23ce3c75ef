/*
 * Builds each transport request from the app headers, the caller's extra headers and, when signed
 * and a session is held, an Authorization header naming the session id, then passes it to
 * endpoint.a. get, post with headers, put, delete and send all go through execute and so are
 * always signed; only the four-argument post lets the caller turn signing off. processResponse is
 * the other half: it moves the session and challenge of a reply into the shared Authentication
 * that request signs with. So it has to run on a reply before a newly granted session can sign the
 * next request.
 */
package com.calroto.transport.http;

import com.calroto.transport.auth.Authentication;
import com.calroto.transport.client.AppHeaders;
import com.d.a.ac;
import com.d.a.ad;
import com.d.a.af;
import com.d.a.e;
import com.d.a.i;
import com.d.a.z;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sends the transport's requests through an endpoint's client. Every request carries the app
 * headers; a signed one also carries the session as "Authorization: Session <id>".
 */
public class HttpClient {
    /**
     * request sets AUTHORIZATION; the other four names are the ones processResponse asks of a
     * reply.
     */
    public static final String AUTHORIZATION = "Authorization";
    public static final String CHALLENGE = "WWW-Authenticate";
    public static final String SESSION_ID = "Session-Id";
    public static final String SESSION_USER_ID = "Session-User-Id";
    public static final String SESSION_PRINCIPAL = "Session-Principal";

    public enum Method { GET, POST, PUT, DELETE }

    private final AppHeaders appHeaders;
    private final Authentication authentication;

    public HttpClient(AppHeaders appHeaders, Authentication authentication) {
        this.appHeaders = appHeaders;
        this.authentication = authentication;
    }

    public af get(z endpoint, String url, Map<String, List<String>> headers) throws IOException {
        return execute(endpoint, Method.GET, url, headers, null);
    }

    public af post(z endpoint, String url, Map<String, List<String>> headers, ad body) throws IOException {
        return execute(endpoint, Method.POST, url, headers, body);
    }

    /** A POST that is signed only when asked. */
    public af post(z endpoint, String url, ad body, boolean signed) throws IOException {
        return endpoint.a(request(Method.POST, url, null, body, signed));
    }

    public af put(z endpoint, String url, Map<String, List<String>> headers, ad body) throws IOException {
        return execute(endpoint, Method.PUT, url, headers, body);
    }

    public af delete(z endpoint, String url, Map<String, List<String>> headers, ad body) throws IOException {
        return execute(endpoint, Method.DELETE, url, headers, body);
    }

    /**
     * Same as post with headers: a signed POST through execute.
     */
    public af send(z endpoint, String url, Map<String, List<String>> headers, ad body) throws IOException {
        return execute(endpoint, Method.POST, url, headers, body);
    }

    /**
     * Always asks for signing; with no session held, the request is built without an Authorization
     * header.
     */
    public af execute(z endpoint, Method method, String url, Map<String, List<String>> headers, ad body)
            throws IOException {
        return endpoint.a(request(method, url, headers, body, true));
    }

    /**
     * A signed GET with no body; the value returned by endpoint.a is handed back as is.
     */
    public e enqueue(z endpoint, String url, Map<String, List<String>> headers, i callback) {
        return endpoint.a(request(Method.GET, url, headers, null, true), callback);
    }

    public e enqueueWithBody(z endpoint, String url, Map<String, List<String>> headers, ad body, i callback) {
        return endpoint.a(request(Method.POST, url, headers, body, true), callback);
    }

    /**
     * With authenticate, a 401 ends the session and keeps the nonce of its challenge
     * ("WWW-Authenticate: Nonce <nonce>"), and a session that the reply grants is kept.
     */
    public af processResponse(af response, boolean authenticate) throws IOException {
        // Without authenticate, the reply passes through and Authentication keeps its state.
        if (authenticate) {
            String challenge = response.a(CHALLENGE);
            if (response.a() == 401) {
                // The session is cleared first, so no later request is signed with a session the
                // server rejected.
                authentication.clear();
                // Only a challenge starting with "Nonce " is kept: the text after those 6
                // characters is the nonce, so "Nonce abc" gives "abc". Any other challenge leaves
                // the old nonce in place.
                if (challenge != null && challenge.startsWith("Nonce ")) {
                    authentication.setNonce(challenge.substring(6));
                }
            }
            // A reply naming a session id replaces the current session, and its user id must parse
            // as a UUID or UUID.fromString throws. This runs after the 401 step, so a 401 that
            // also names a session ends with that session set.
            if (response.a(SESSION_ID) != null) {
                authentication.setSession(new Authentication.Session(response.a(SESSION_ID),
                        UUID.fromString(response.a(SESSION_USER_ID)), response.a(SESSION_PRINCIPAL)));
            }
        }
        return response;
    }

    private ac request(Method method, String url, Map<String, List<String>> headers, ad body, boolean signed) {
        // The app headers are applied before the caller's headers and the Authorization header are
        // added.
        ac.a_2 builder = appHeaders.applyHeaders(new ac.a_2().a(url).a(method.name(), body));
        // headers is null for the unsigned post; each value in an entry's list is passed to the
        // builder separately under the same key.
        if (headers != null) {
            for (Map.Entry<String, List<String>> h : headers.entrySet()) {
                for (String value : h.getValue()) {
                    builder.b(h.getKey(), value);
                }
            }
        }
        // The session is read when the request is built, so a session stored by processResponse
        // signs the very next request.
        Authentication.Session session = authentication.getSession();
        // An unsigned request never carries Authorization, even when a session is held.
        if (signed && session != null) {
            builder.b(AUTHORIZATION, "Session " + session.getId());
        }
        return builder.a();
    }
}
