package com.pelvofen.tutoring.model;

import com.google.a.a.d.h_2;
import com.google.a.a.f.j;
import com.google.a.a.f.l;
import com.google.a.a.f.n;

/**
 * <p>
 * This is the Java data model class that specifies how to parse/serialize into
 * the JSON that is transmitted over HTTP when working with the hotutoring API.
 * </p>
 */
public final class TutoringSession extends com.google.a.a.d.b_2 {

    /** The session ID. */
    @h_2
    @n
    public Long id;

    /** Submitter username. */
    @n
    public String username;

    /** Submitter name. */
    @n
    public String submitterName;

    /** Tutor username. */
    @n
    public String tutor;

    /** Tutor name. */
    @n
    public String tutorName;

    /** Tutoring session status. */
    @n
    public Integer flag;

    /** Image URL submitted with the session. */
    @n
    public String imageUrl;

    /** TutoringSession subject. */
    @n
    public String subject;

    /** TutoringSession level. */
    @n
    public String level;

    /** TutoringSession notes. */
    @n
    public String notes;

    /** TutoringSession comments from tutor. */
    @n
    private String comment;

    /** Session rating. */
    @n
    private Integer rating;

    /** Session token used. */
    @n
    private Integer tokensUsed;

    /** TutoringSession created. */
    @n
    private j created;

    /** TutoringSession closed. */
    @n
    private j closedDate;

    /** Tutor assigned date. */
    @n
    private j tutorAssignedDate;

    /**
     * This narrows the return type to TutoringSession, and b(String, Object) delegates here, so
     * every setter path keeps the type.
     */
    @Override
    public TutoringSession a(String fieldName, Object value) {
        return (TutoringSession) super.a(fieldName, value);
    }

    @Override
    public TutoringSession b() {
        return (TutoringSession) super.a();
    }

    @Override
    public l b(String fieldName, Object value) {
        return a(fieldName, value);
    }

    /**
     * clone and b() both return super.a() cast to TutoringSession. A different runtime type throws
     * ClassCastException.
     */
    @Override
    public Object clone() {
        return (TutoringSession) super.a();
    }

}
