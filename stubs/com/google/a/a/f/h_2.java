// Stand-in for the Google HTTP client's Data (obfuscated).
package com.google.a.a.f;

public final class h_2 {

    private h_2() {
    }

    /** The null value of a type: null. */
    public static <T> T a(Class<T> type) {
        return null;
    }
}
