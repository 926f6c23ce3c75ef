/*
 * Passes its byte array to c_2.bc and answers b() through c_2.a_2.a.
 */
package com.google.android.gms.common;

final class eb extends c_2.bc {
    eb(byte[] array) {
        super(array);
    }

    @Override
    protected final byte[] b() {
        return c_2.a_2.a("");
    }
}
