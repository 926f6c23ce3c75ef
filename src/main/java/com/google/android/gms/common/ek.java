/*
 * Passes its byte array to c_2.bc and overrides b() to return the bytes from c_2.a_2.a.
 */
package com.google.android.gms.common;

final class ek extends c_2.bc {

    ek(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return c_2.a_2.a("");
    }
}
