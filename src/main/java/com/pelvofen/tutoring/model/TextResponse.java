/*
 * Models a response with one public data string. Each override casts the parent's result to
 * TextResponse, so chained calls keep this type.
 */
package com.pelvofen.tutoring.model;

import com.google.a.a.f.l;
import com.google.a.a.f.n;

/**
 * TextResponse.
 * <p>
 * This class is a text response from server.
 */
public final class TextResponse extends com.google.a.a.d.b_2 {

    /* The message data. */
    @n
    public String data;

    @Override
    public TextResponse a(String fieldName, Object value) {
        return (TextResponse) super.a(fieldName, value);
    }

    @Override
    public TextResponse b() {
        return (TextResponse) super.a();
    }

    @Override
    public l b(String fieldName, Object value) {
        // Forwards to a, so both setters share one cast.
        return a(fieldName, value);
    }

    @Override
    public Object clone() {
        return (TextResponse) super.a();
    }

}
