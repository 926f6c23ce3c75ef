// Stand-in for the chat SDK's obfuscated HTTP client (OkHttp 2 style): Request and its Builder.
package com.d.a;

import java.util.ArrayList;
import java.util.List;

public final class ac {
    final String url;
    final String method;
    final List<String[]> headers;
    final ad body;

    ac(a_2 b) {
        url = b.url;
        method = b.method;
        headers = b.headers;
        body = b.body;
    }

    public static final class a_2 {
        String url;
        String method = "GET";
        ad body;
        final List<String[]> headers = new ArrayList<>();

        /** url */
        public a_2 a(String url) {
            this.url = url;
            return this;
        }

        /** method, with a body or null */
        public a_2 a(String method, ad body) {
            this.method = method;
            this.body = body;
            return this;
        }

        /** addHeader */
        public a_2 b(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        /** build */
        public ac a() {
            return new ac(this);
        }
    }
}
