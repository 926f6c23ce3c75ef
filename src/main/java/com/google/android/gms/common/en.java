package com.google.android.gms.common;

import util.ByteArrayWrapper;
import util.ByteEncoder;

final class en extends ByteArrayWrapper {

    en(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getDefaultBytes() {
        return ByteEncoder.encode("");
    }

}
