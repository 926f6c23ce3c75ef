package com.google.android.gms.common;

final class gb extends c_2.bc {

    gb(final byte[] byteArrayThird) {
        super(byteArrayThird);

    }

    @Override
    protected final byte[] b() {
        return c_2.a_2.a("");
    }
    
}
