package com.pelvofen.topup.model;

import com.google.a.a.f.l;
import com.google.a.a.f.n;

/**
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into
 * the JSON that is transmitted over HTTP when working with the topup API.
 * </p>
 */
public final class TopupMessage extends com.google.a.a.d.b_2 {

    /**
     * The message data.
     */
    @n
    public String data;

    /**
     * This narrows the return type so chained calls need no cast.
     */
    @Override
    public TopupMessage a(String fieldName, Object value) {
        return (TopupMessage) super.a(fieldName, value);
    }

    @Override
    public TopupMessage b() {
        return (TopupMessage) super.a();
    }

    @Override
    public l b(String fieldName, Object value) {
        return a(fieldName, value);
    }

    /**
     * clone and b() both return super.a() cast to TopupMessage.
     */
    @Override
    public Object clone() {
        return (TopupMessage) super.a();
    }

}
