package com.google.android.gms.common;

final class cu extends c_2.bc
{
    cu(final byte[] array) {
        super(array);
    }

    // Supplies the bytes decoded from an embedded string.
    @Override
    protected final byte[] b() {
        return c_2.a_2.a("");
    }
}
