// Stand-in for the Google API client's GoogleUtils (obfuscated): the client library's version.
package com.google.a.a.b;

public final class a_2 {
    /** Major version. */
    public static final Integer a = 1;
    /** Minor version. */
    public static final Integer b = 20;
    /** Version text. */
    public static final String d = "1.20.0";

    private a_2() {
    }
}
