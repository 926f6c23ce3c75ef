/*
 * Subclasses c_2.bc, passing its constructor bytes up and supplying b() through c_2.a_2.a.
 */
package com.google.android.gms.common;

final class df extends c_2.bc {
    df(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return c_2.a_2.a("");
    }
}
