// Stand-in for the chat SDK's obfuscated HTTP client (OkHttp 2 style): RequestBody.
package com.d.a;

public final class ad {
    final x type;
    final byte[] data;

    private ad(x type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    /** create */
    public static ad a(x type, byte[] data) {
        return new ad(type, data);
    }
}
