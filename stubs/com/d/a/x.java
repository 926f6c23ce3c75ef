// Stand-in for the chat SDK's obfuscated HTTP client (OkHttp 2 style): MediaType.
package com.d.a;

public final class x {
    private final String value;

    private x(String value) {
        this.value = value;
    }

    /** parse */
    public static x a(String value) {
        return new x(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
