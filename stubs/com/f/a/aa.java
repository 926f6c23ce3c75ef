// Stand-in for OkHttp 2's Request and its Builder: a URL, headers and, for a POST, a body.
package com.f.a;

import java.util.LinkedHashMap;
import java.util.Map;

public final class aa {

    public static final class a_2 {
        private String url;
        private final Map<String, String> headers = new LinkedHashMap<String, String>();
        private ab body;

        /** Sets the URL. */
        public a_2 a(String url) {
            this.url = url;
            return this;
        }

        /** Sets a header, replacing one of the same name. */
        public a_2 header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /** Makes the request a POST of the body. */
        public a_2 post(ab body) {
            this.body = body;
            return this;
        }

        /** Builds the request. */
        public aa a() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new aa(this);
        }
    }

    final String url;
    final Map<String, String> headers;
    final ab body;

    private aa(a_2 builder) {
        url = builder.url;
        headers = new LinkedHashMap<String, String>(builder.headers);
        body = builder.body;
    }
}
