package com.google.android.gms.common;

import bytes.ByteArrayWrapper;
import bytes.ByteEncoder;

final class em extends ByteArrayWrapper {

    em(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] defaultBytes() {
        return ByteEncoder.toBytes("");
    }
}
