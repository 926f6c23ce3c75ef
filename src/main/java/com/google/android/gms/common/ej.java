package com.google.android.gms.common;

import bytes.ByteArrayWrapper;
import bytes.ByteEncoder;

final class ej extends ByteArrayWrapper {

    ej( byte[] bytes ) {
        super( bytes );
    }

    @Override
    protected final byte[] b() {
        return ByteEncoder.encode( "" );
    }
}
