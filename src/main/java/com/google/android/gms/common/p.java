/*
 * Hands its bytes to the parent constructor; b() returns c_2.a_2.a's result.
 */
package com.google.android.gms.common;

final class p extends c_2.bc {

    @Override
    protected final byte[] b() {
        return c_2.a_2.a("");
    }

    p(byte bytes[])
    {
        super(bytes);
    }
}
