package com.google.android.gms.common;

import bytes.ByteArrayWrapper;
import bytes.ByteEncoder;

final class fw extends ByteArrayWrapper {
    fw(final byte[] byteArrayFirst) {
        super(byteArrayFirst);
    }
    @Override
    protected final byte[] b() {
        return ByteEncoder.encode("");
    }

}
