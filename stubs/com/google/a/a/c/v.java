// Stand-in for the Google HTTP client's HttpTransport (obfuscated): opens java.net connections.
package com.google.a.a.c;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class v {
    private static final String BACKEND = "https://backend.example";

    /** Opens the URL; the prefix https://backend.example becomes the pelvofen.backend setting when set. */
    public HttpURLConnection a(String url) throws IOException {
        String backend = System.getProperty("pelvofen.backend");
        if (backend != null && url.startsWith(BACKEND)) {
            url = backend + url.substring(BACKEND.length());
        }
        return (HttpURLConnection) new URL(url).openConnection();
    }
}
