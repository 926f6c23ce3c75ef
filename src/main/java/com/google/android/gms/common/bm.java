package com.google.android.gms.common;

import encoding.ByteArrayWrapper;
import encoding.ByteEncoder;

final class bm extends ByteArrayWrapper {
    bm(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] emptyPayload() {
        return ByteEncoder.encode("");
    }
}
