// Stand-in for the Google API client's AbstractGoogleJsonClient (obfuscated) and its builder.
package com.google.a.a.b.c.a;

import com.google.a.a.c.r;
import com.google.a.a.c.v;
import com.google.a.a.d.c_2;

public abstract class a_2 extends com.google.a.a.b.c.a_2 {

    protected a_2(a_3 builder) {
        super(builder);
    }

    public abstract static class a_3 extends com.google.a.a.b.c.a_2.a_3 {

        protected a_3(v transport, c_2 jsonFactory, String rootUrl, String servicePath, r initializer) {
            super(transport, jsonFactory, rootUrl, servicePath, initializer);
        }

        /** Sets the root URL. */
        public a_3 c(String rootUrl) {
            return (a_3) super.a(rootUrl);
        }

        /** Sets the service path. */
        public a_3 d(String servicePath) {
            return (a_3) super.b(servicePath);
        }
    }
}
