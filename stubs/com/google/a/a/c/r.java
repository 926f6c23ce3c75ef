// Stand-in for the Google HTTP client's HttpRequestInitializer (obfuscated).
package com.google.a.a.c;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface r {
    /** Called with each HTTP request before it is sent, e.g. to set headers. */
    void a(HttpURLConnection request) throws IOException;
}
