/*
 * Subclasses c_2.bc, forwarding the given bytes to its constructor and supplying b() from
 * c_2.a_2.a.
 */
package com.google.android.gms.common;

final class el extends c_2.bc {

    el(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return c_2.a_2.a("");
    }
}
