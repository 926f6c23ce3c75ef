package com.google.android.gms.common;

final class dz extends c_2.bc {
    dz(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        return c_2.a_2.a("");
    }
}
