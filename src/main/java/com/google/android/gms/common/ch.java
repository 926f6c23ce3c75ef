package com.google.android.gms.common;

import codec.ByteArrayWrapper;
import codec.ByteEncoder;

final class ch extends ByteArrayWrapper {

    ch(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] defaultBytes() {
        return ByteEncoder.encode("");
    }
}
