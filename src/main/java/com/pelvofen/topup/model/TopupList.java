package com.pelvofen.topup.model;

import com.google.a.a.f.h_2;
import com.google.a.a.f.l;
import com.google.a.a.f.n;

import java.util.List;

/**
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into
 * the JSON that is transmitted over HTTP when working with the topup API.
 * </p>
 *
 * <p>
 * This class is a list wrapper for the created topups.
 * </p>
 */
public final class TopupList extends com.google.a.a.d.b_2 {

    /**
     * The list of created topups.
     */
    @n
    public List<Topup> data;

    static {
        // Keeps a reference to the Topup element class
        h_2.a(Topup.class);
    }

    /**
     * Both the list and topup requests parse their responses into this class.
     */
    @Override
    public TopupList a(String fieldName, Object value) {
        return (TopupList) super.a(fieldName, value);
    }

    @Override
    public TopupList b() {
        return (TopupList) super.a();
    }

    @Override
    public l b(String fieldName, Object value) {
        return a(fieldName, value);
    }

    /**
     * clone and b() both return super.a() cast to TopupList, and a different runtime type would
     * throw here.
     */
    @Override
    public Object clone() {
        return (TopupList) super.a();
    }

}
