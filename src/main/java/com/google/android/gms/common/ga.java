package com.google.android.gms.common;

import bytes.ByteArrayWrapper;
import bytes.ByteEncoder;

final class ga extends ByteArrayWrapper {

    ga(final byte[] byteArraySecond) {
        super(byteArraySecond);
    }

    @Override
    protected final byte[] b() {
        return ByteEncoder.encode("");
    }

}
