package com.google.android.gms.common;

import bytes.ByteArrayWrapper;
import bytes.ByteEncoder;

final class el extends ByteArrayWrapper {

    el(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] defaultBytes() {
        return ByteEncoder.toBytes("");
    }
}
