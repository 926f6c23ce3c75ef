package com.google.android.gms.common;

import codec.ByteArrayWrapper;
import codec.ByteEncoder;

final class ca extends ByteArrayWrapper {

    ca(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] defaultBytes() {
        return ByteEncoder.encode("");
    }
}
