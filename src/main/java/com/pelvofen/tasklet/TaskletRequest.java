/*
 * Base for every tasklet request. It holds the fields common to all calls and routes the three
 * inherited parameter setters into setParameter, which subclasses override only to narrow the
 * return type.
 */
package com.pelvofen.tasklet;

import com.google.a.a.f.l;
import com.google.a.a.f.n;

public abstract class TaskletRequest<T> extends com.google.a.a.b.c.a.b_2<T> {
    @n(a = "oauth_token")
    private String oauthToken;
    @n
    private String alt;
    @n
    private String fields;
    @n
    private String key;
    @n
    private String userIp;
    @n
    private Boolean prettyPrint;
    @n
    private String quotaUser;

    public TaskletRequest(TaskletClient client, String method,
                          String uriTemplate, Object content,
                          Class<T> responseClass) {
        super(client, method, uriTemplate, content, responseClass);
    }

    @Override
    public com.google.a.a.b.c.b_2 a(String name, Object value) {
        return setParameter(name, value);
    }

    @Override
    public l b(String name, Object value) {
        return setParameter(name, value);
    }

    @Override
    public com.google.a.a.b.c.a.b_2 c(String name, Object value) {
        return setParameter(name, value);
    }

    /**
     * Delegates to the base class's c and casts the result to TaskletRequest<T>, so the a, b and c
     * overrides above all share this one path.
     */
    public TaskletRequest<T> setParameter(String name, Object value) {
        return (TaskletRequest<T>) super.c(name, value);
    }

    @Override
    public final com.google.a.a.b.c.a_2 a() {
        return (TaskletClient) super.d();
    }
}
