package com.pelvofen.tutoring.model;

import com.google.a.a.f.l;
import com.google.a.a.f.n;

import java.util.List;

/**
 * TutoringSessionList.
 * <p>
 * This class is a list wrapper for the created tutoring sessions.
 */
public final class TutoringSessionList extends com.google.a.a.d.b_2 {

    /** The list of created tutoring sessions. */
    @n
    public List<TutoringSession> data;

    /**
     * This narrows the return type so chained calls need no cast. b(String, Object) delegates
     * here.
     */
    @Override
    public TutoringSessionList a(String fieldName, Object value) {
        return (TutoringSessionList) super.a(fieldName, value);
    }

    @Override
    public TutoringSessionList b() {
        return (TutoringSessionList) super.a();
    }

    @Override
    public l b(String fieldName, Object value) {
        return a(fieldName, value);
    }

    /**
     * clone and b() both return super.a() cast to TutoringSessionList.
     */
    @Override
    public Object clone() {
        return (TutoringSessionList) super.a();
    }

}
