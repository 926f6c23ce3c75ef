// Stand-in for the Google API client's AbstractGoogleClient (obfuscated): where and how requests go.
package com.google.a.a.b.c;

import com.google.a.a.c.r;
import com.google.a.a.c.v;
import com.google.a.a.d.c_2;

public abstract class a_2 {
    public final v transport;
    public final c_2 jsonFactory;
    /** Root URL and service path, each ending in '/'. */
    public final String rootUrl;
    public final String servicePath;
    /** Called with each request before it is sent, or null. */
    public final r initializer;

    protected a_2(a_3 builder) {
        transport = builder.transport;
        jsonFactory = builder.jsonFactory;
        rootUrl = builder.rootUrl;
        servicePath = builder.servicePath;
        initializer = builder.initializer;
    }

    /** Builder; the root URL gets a trailing '/', the service path a trailing and no leading '/'. */
    public abstract static class a_3 {
        final v transport;
        final c_2 jsonFactory;
        final r initializer;
        String rootUrl;
        String servicePath;

        protected a_3(v transport, c_2 jsonFactory, String rootUrl, String servicePath, r initializer) {
            this.transport = transport;
            this.jsonFactory = jsonFactory;
            this.initializer = initializer;
            this.rootUrl = root(rootUrl);
            this.servicePath = path(servicePath);
        }

        /** Sets the root URL. */
        public a_3 a(String rootUrl) {
            this.rootUrl = root(rootUrl);
            return this;
        }

        /** Sets the service path. */
        public a_3 b(String servicePath) {
            this.servicePath = path(servicePath);
            return this;
        }

        private static String root(String url) {
            return url.endsWith("/") ? url : url + "/";
        }

        private static String path(String path) {
            path = path.startsWith("/") ? path.substring(1) : path;
            return path.isEmpty() || path.endsWith("/") ? path : path + "/";
        }
    }
}
