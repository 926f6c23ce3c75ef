package com.pelvofen.topup;

import com.google.a.a.f.l;
import com.google.a.a.f.n;

/**
 * This is the shared base for topup requests. The annotated fields below hold request options that
 * can also be set by name through setParameter.
 */
public abstract class AbstractTopupRequest<T>
        extends com.google.a.a.b.c.a.b_2<T> {

    /**
     * Create a request.
     *
     * @param client the client that executes the request
     * @param method the HTTP method
     * @param uriTemplate the URI template of the method
     * @param content A reference to the data structure that will be serialized into the message
     * body. Pass {@code null} for requests that do not send a body.
     * @param responseClass A reference to the class definition of the data structure that the server
     * will return.
     */
    public AbstractTopupRequest(TopupClient client,
                                String method,
                                String uriTemplate,
                                Object content,
                                Class<T> responseClass) {
        super(client, method, uriTemplate, content, responseClass);
    }

    @Override
    public com.google.a.a.b.c.b_2 a(String name, Object value) {
        return setParameter(name, value);
    }

    @Override
    public l b(String name, Object value) {
        return setParameter(name, value);
    }

    @Override
    public com.google.a.a.b.c.a.b_2 c(String name, Object value) {
        return setParameter(name, value);
    }

    /**
     * This returns the request typed as AbstractTopupRequest for chaining. The cast holds only
     * while super.c returns this request type.
     */
    public AbstractTopupRequest<T> setParameter(String name, Object value) {
        return (AbstractTopupRequest<T>) super.c(name, value);
    }

    /**
     * Data format for the response.
     */
    @n
    private String alt;

    /**
     * Selector specifying which fields to include in a partial response.
     */
    @n
    private String fields;

    /**
     * API key.
     */
    @n
    private String key;

    /**
     * OAuth 2.0 token for the current user.
     */
    @n(a = "oauth_token")
    private String oauthToken;

    /**
     * Returns response with indentations and line breaks.
     */
    @n
    private Boolean prettyPrint;

    @n
    private String quotaUser;

    /**
     * IP address of the site where the request originates.
     */
    @n
    private String userIp;

    /**
     * The constructor accepts only a TopupClient, so this cast of the owning client always holds.
     */
    @Override
    public final com.google.a.a.b.c.a_2 a() {
        return (TopupClient) super.d();
    }
}
