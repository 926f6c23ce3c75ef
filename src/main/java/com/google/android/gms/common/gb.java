/*
 * Forwards its constructor's bytes to c_2.bc and overrides b() to return c_2.a_2.a applied to a
 * string literal.
 */
package com.google.android.gms.common;

final class gb extends c_2.bc {

    gb(final byte[] bytes) {
        super(bytes);

    }

    @Override
    protected final byte[] b() {
        return c_2.a_2.a("");
    }
    
}
