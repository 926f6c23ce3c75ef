package com.pelvofen.topup;

import com.google.a.a.c.r;
import com.google.a.a.f.l;
import com.google.a.a.f.v;
import com.pelvofen.topup.model.TopupList;
import com.pelvofen.topup.model.TopupMessage;

/**
 * Service definition for TopupClient (v1).
 *
 * <p>
 * This class has methods for all of the resources and methods defined by the
 * service.
 * </p>
 * <p/>
 * <p>
 * Usage:
 * </p>
 *
 * <pre>
 * TopupClient topupClient = new TopupClient(new TopupClient.Builder([[parameters]]))
 * </pre>
 */
public final class TopupClient
        extends com.google.a.a.b.c.a.a_2 {

    // Note: Leave this static initializer at the top of the file.
    static {
        // This runs once at class load, before any client can be built. It passes only when the
        // first field is 1 and the second is at least 15, so 1.14 and 2.0 both fail.
        v.b(
                com.google.a.a.b.a_2.a == 1 && com.google.a.a.b
                        .a_2.b >= 15,
                "You are currently running with version %s of google-api-client. "
                        + "You need at least version 1.15 of google-api-client to run version "
                        + "1.20.0 of the token library.", com.google.a.a.b.a_2.d);
    }

    /**
     * The default encoded root URL of the service.
     */
    public static final String DEFAULT_ROOT_URL = "https://backend.example/_ah/api/";

    /**
     * The default encoded service path of the service.
     */
    public static final String DEFAULT_SERVICE_PATH = "token/v1/";

    /**
     * Constructor.
     *
     * <p>
     * Use {@link Builder} to specify the transport, JSON factory and request initializer.
     * </p>
     */
    public TopupClient(Builder builder) {
        super(builder);
    }

    /**
     * Builder for {@link TopupClient}.
     */
    public static final class Builder
            extends com.google.a.a.b.c.a.a_2.a_3 {

        /**
         * Both root-URL overrides and both service-path overrides lead to setRootUrl and
         * setServicePath, so every path ends in the same Builder casts.
         */
        @Override
        public com.google.a.a.b.c.a_2.a_3 a(String rootUrl) {
            return setRootUrl(rootUrl);
        }

        @Override
        public com.google.a.a.b.c.a_2.a_3 b(String servicePath) {
            return setServicePath(servicePath);
        }

        @Override
        public com.google.a.a.b.c.a.a_2.a_3 c(String rootUrl) {
            return setRootUrl(rootUrl);
        }

        @Override
        public com.google.a.a.b.c.a.a_2.a_3 d(String servicePath) {
            return setServicePath(servicePath);
        }

        /**
         * Returns an instance of a new builder.
         */
        public Builder(com.google.a.a.c.v transport,
                       com.google.a.a.d.c_2 jsonFactory,
                       r httpRequestInitializer) {
            // DEFAULT_ROOT_URL and DEFAULT_SERVICE_PATH stay in effect until setRootUrl, or the b
            // and d overrides, replace them.
            super(
                    transport,
                    jsonFactory,
                    DEFAULT_ROOT_URL,
                    DEFAULT_SERVICE_PATH,
                    httpRequestInitializer);
        }

        /**
         * The cast holds only while super.c returns a Builder; any other type throws
         * ClassCastException.
         */
        public Builder setRootUrl(String rootUrl) {
            return (Builder) super.c(rootUrl);
        }

        /**
         * This is private, so outside code can change the service path only through the b and d
         * overrides.
         */
        private Builder setServicePath(String servicePath) {
            return (Builder) super.d(servicePath);
        }
    }

    /**
     * Creates a request that lists topups.
     *
     * @return the request
     */
    public ListTopupsRequest listTopups() {
        // Each call builds a new request tied to this client instance.
        return new ListTopupsRequest();
    }

    /**
     * Creates a request that posts a topup.
     *
     * @param content the {@link TopupMessage}
     * @return the request
     */
    public CreateTopupRequest createTopup(TopupMessage content) {
        // The content object is sent as the POST body.
        return new CreateTopupRequest(content);
    }

    /**
     * Lists topups.
     * <p>
     * Request for the method "list".
     * </p>
     */
    public final class ListTopupsRequest extends AbstractTopupRequest<TopupList> {

        /**
         * All three overrides lead to setParameter, so chained calls keep the ListTopupsRequest
         * type.
         */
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

        @Override
        public ListTopupsRequest setParameter(String name, Object value) {
            return (ListTopupsRequest) super.setParameter(name, value);
        }

        /**
         * Create a request for the method "list".
         */
        protected ListTopupsRequest() {
            // This is a GET with no body, and the response is parsed as TopupList.
            super(TopupClient.this, "GET", "list", null, TopupList.class);
        }

    }

    /**
     * Posts a topup.
     * <p>
     * Request for the method "topup".
     * </p>
     */
    public final class CreateTopupRequest extends AbstractTopupRequest<TopupList> {

        /**
         * All three overrides lead to setParameter, so chained calls keep the CreateTopupRequest
         * type.
         */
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

        @Override
        public CreateTopupRequest setParameter(String name, Object value) {
            return (CreateTopupRequest) super.setParameter(name, value);
        }

        /**
         * Create a request for the method "topup".
         *
         * @param content the {@link TopupMessage}
         */
        protected CreateTopupRequest(TopupMessage content) {
            // The response is parsed as TopupList, just as for "list".
            super(TopupClient.this, "POST", "topup", content, TopupList.class);
        }

    }
}
