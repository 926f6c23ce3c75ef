// Stand-in for OkHttp 2's ResponseBody: the bytes of a response, read in full, with their media type.
package com.f.a;

import java.io.ByteArrayInputStream;

public final class ae {

    private final w contentType;
    private final byte[] bytes;

    ae(w contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    /** The media type, or null when the server named none. */
    public w a() {
        return contentType;
    }

    /** The body as a source to read from. */
    public g.h_2 c() {
        return new g.h_2(new ByteArrayInputStream(bytes));
    }

    /** The body's bytes. */
    public byte[] e() {
        return bytes;
    }
}
