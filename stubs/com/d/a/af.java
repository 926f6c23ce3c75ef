// Stand-in for the chat SDK's obfuscated HTTP client (OkHttp 2 style): Response, or one pushed frame.
package com.d.a;

import java.util.Map;
import java.util.TreeMap;

public final class af {
    final int code;
    final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final byte[] body;

    af(int code, Map<String, String> headers, byte[] body) {
        this.code = code;
        this.headers.putAll(headers);
        this.body = body;
    }

    /** code */
    public int a() {
        return code;
    }

    /** header, by name in any case, or null */
    public String a(String name) {
        return headers.get(name);
    }

    /** body bytes, empty when there was none */
    public byte[] b() {
        return body;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", headers=" + headers + '}';
    }
}
