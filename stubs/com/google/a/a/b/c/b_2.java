// Stand-in for the Google API client's AbstractGoogleClientRequest (obfuscated).
package com.google.a.a.b.c;

import com.google.a.a.f.l;

public abstract class b_2<T> extends l {
    private final a_2 client;

    protected b_2(a_2 client) {
        this.client = client;
    }

    /** The client that sends this request. */
    public a_2 a() {
        return client;
    }

    /** Sets the @n field with this key (a path or query parameter). */
    @SuppressWarnings("unchecked")
    public b_2<T> a(String key, Object value) {
        return (b_2<T>) super.b(key, value);
    }
}
