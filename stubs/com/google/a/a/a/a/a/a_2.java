// Stand-in for the Google HTTP client's AndroidHttp (obfuscated): hands out the HTTP transport.
package com.google.a.a.a.a.a;

import com.google.a.a.c.v;

public final class a_2 {

    private a_2() {
    }

    /** A transport over java.net.HttpURLConnection. */
    public static v a() {
        return new v();
    }
}
