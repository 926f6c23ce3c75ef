package com.google.android.gms.common;

import encoding.ByteArrayWrapper;
import encoding.ByteEncoder;

final class ex extends ByteArrayWrapper {
    ex(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] defaultBytes() {
        return ByteEncoder.encode("");
    }
}
