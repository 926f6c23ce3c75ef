package com.google.android.gms.common;

import encoding.ByteArrayWrapper;
import encoding.ByteEncoder;

final class bw extends ByteArrayWrapper {
    bw(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] emptyPayload() {
        return ByteEncoder.encode("");
    }
}
