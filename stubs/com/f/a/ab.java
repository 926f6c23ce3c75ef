// Stand-in for OkHttp 2's RequestBody: the bytes a POST sends, with their media type.
package com.f.a;

public final class ab {

    final w contentType;
    final byte[] content;

    private ab(w contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static ab create(w contentType, byte[] content) {
        return new ab(contentType, content);
    }
}
