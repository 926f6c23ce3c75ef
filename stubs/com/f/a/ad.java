// Stand-in for OkHttp 2's Response: the status code (c) and the body (g).
package com.f.a;

public final class ad {

    public final int c;
    public final ae g;

    ad(int code, ae body) {
        this.c = code;
        this.g = body;
    }
}
