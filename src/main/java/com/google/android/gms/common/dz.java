/*
 * Subclass of c_2.bc that forwards its bytes to super and overrides b().
 */
package com.google.android.gms.common;

final class dz extends c_2.bc {
    dz(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return c_2.a_2.a("");
    }
}
