package com.pelvofen.topup.model;

import com.google.a.a.d.h_2;
import com.google.a.a.f.j;
import com.google.a.a.f.l;
import com.google.a.a.f.n;

/**
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into
 * the JSON that is transmitted over HTTP when working with the topup API.
 * </p>
 */
public final class Topup extends com.google.a.a.d.b_2 {

    /**
     * The topup ID.
     */
    @h_2
    @n
    private Long id;

    /**
     * Topup date
     */
    @n
    private j created;

    /**
     * Top up amount
     */
    @n
    public Integer amount;

    /**
     * Top up description
     */
    @n
    public String description;

    /**
     * This narrows the return type to Topup, and b(String, Object) delegates here, so every setter
     * path keeps the type.
     */
    @Override
    public Topup a(String fieldName, Object value) {
        return (Topup) super.a(fieldName, value);
    }

    @Override
    public Topup b() {
        return (Topup) super.a();
    }

    @Override
    public l b(String fieldName, Object value) {
        return a(fieldName, value);
    }

    /**
     * clone and b() both return super.a() cast to Topup.
     */
    @Override
    public Object clone() {
        return (Topup) super.a();
    }

}
