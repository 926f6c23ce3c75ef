// Stand-in for the Google HTTP client's Preconditions (obfuscated).
package com.google.a.a.f;

public final class v {

    private v() {
    }

    /** Throws IllegalArgumentException with the formatted message unless the condition holds. */
    public static void b(boolean condition, String template, Object... args) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(template, args));
        }
    }

    /** The reference, or NullPointerException with the message when it is null. */
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
