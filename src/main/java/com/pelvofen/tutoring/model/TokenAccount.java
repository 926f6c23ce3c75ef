package com.pelvofen.tutoring.model;

import com.google.a.a.d.h_2;
import com.google.a.a.f.l;
import com.google.a.a.f.n;

/**
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into
 * the JSON that is transmitted over HTTP when working with the tutoring API.
 * </p>
 */
public final class TokenAccount extends com.google.a.a.d.b_2 {

    /**
     * The account ID.
     */
    @h_2
    @n
    public Long id;

    /** Account status. */
    @n
    private Integer status;

    /** Token balance. */
    @n
    public Integer tokenBalance;

    /**
     * This narrows the return type to TokenAccount, and b(String, Object) delegates here.
     */
    @Override
    public TokenAccount a(String fieldName, Object value) {
        return (TokenAccount) super.a(fieldName, value);
    }

    @Override
    public TokenAccount b() {
        return (TokenAccount) super.a();
    }

    @Override
    public l b(String fieldName, Object value) {
        return a(fieldName, value);
    }

    /**
     * clone and b() both return super.a() cast to TokenAccount, and a different runtime type would
     * throw here.
     */
    @Override
    public Object clone() {
        return (TokenAccount) super.a();
    }

}
