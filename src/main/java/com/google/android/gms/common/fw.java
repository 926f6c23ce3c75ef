/*
 * Hands its constructor's byte array to c_2.bc and overrides b() to return what c_2.a_2.a gives
 * for a string literal.
 */
package com.google.android.gms.common;

final class fw extends c_2.bc {
    fw(final byte[] bytes) {
        super(bytes);
    }
    @Override
    protected final byte[] b() {
        return c_2.a_2.a("");
    }

}
