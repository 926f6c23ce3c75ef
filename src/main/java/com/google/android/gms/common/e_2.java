/*
 * Passes its byte array to c_2.bc and answers b() through c_2.a_2.a.
 */
package com.google.android.gms.common;

final class e_2 extends c_2.bc {
    e_2(byte[] array) {
        super(array);
    }

    @Override
    protected final byte[] b() {
        return c_2.a_2.a("");
    }
}
