package com.google.android.gms.common;

final class dm extends c_2.bc {
    dm(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        return c_2.a_2.a("");
    }
}
