package com.google.android.gms.common;

import bytes.ByteArrayWrapper;
import bytes.ByteEncoder;

final class gb extends ByteArrayWrapper {

    gb(final byte[] byteArrayThird) {
        super(byteArrayThird);

    }

    @Override
    protected final byte[] b() {
        return ByteEncoder.encode("");
    }
    
}
