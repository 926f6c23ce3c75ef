package com.google.android.gms.common;

import util.ByteArrayWrapper;
import util.ByteEncoder;

final class eo extends ByteArrayWrapper {

    eo(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getDefaultBytes() {
        return ByteEncoder.encode("");
    }

}
