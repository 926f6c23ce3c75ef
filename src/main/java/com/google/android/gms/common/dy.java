package com.google.android.gms.common;

final class dy extends c_2.bc {
    dy(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        return c_2.a_2.a("");
    }
}
