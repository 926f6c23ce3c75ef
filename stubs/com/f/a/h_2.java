// Stand-in for OkHttp 2's Call: a(i) sends the request on a new background thread and hands the
// response, or the IOException that stopped it, to the callback on that thread.
package com.f.a;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class h_2 {

    private static final String BACKEND = "https://backend.example";

    private final aa request;

    h_2(aa request) {
        this.request = request;
    }

    public void a(final i callback) {
        // Each call gets a new thread of its own, with no limit on how many run at once, unlike
        // OkHttp's Dispatcher, which queues calls beyond its total and per-host limits.
        final Thread thread = new Thread(() -> {
            final ad response;
            try {
                response = execute();
            } catch (IOException e) {
                callback.a(e);
                return;
            }
            try {
                callback.a(response);
            } catch (IOException e) {
                Log.w("OkHttp", "Callback failure for " + request.url, e);
            }
        }, "OkHttp " + request.url);
        thread.setDaemon(true);
        thread.start();
    }

    /** URLs of the backend go to the origin in system property pelvofen.backend when it is set. */
    private ad execute() throws IOException {
        String url = request.url;
        final String backend = System.getProperty("pelvofen.backend");
        if (backend != null && url.startsWith(BACKEND)) {
            url = backend + url.substring(BACKEND.length());
        }
        // No connect or read timeout is set, so the HttpURLConnection defaults of no timeout
        // apply, unlike OkHttp's default timeouts.
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.body.contentType.toString());
                connection.setFixedLengthStreamingMode(request.body.content.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.content);
                }
            }
            final int code = connection.getResponseCode();
            final InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            final byte[] bytes;
            if (in == null) {
                bytes = new byte[0];
            } else {
                try (InputStream stream = in) {
                    bytes = stream.readAllBytes();
                }
            }
            final String contentType = connection.getContentType();
            return new ad(code, new ae(contentType == null ? null : w.a(contentType), bytes));
        } finally {
            connection.disconnect();
        }
    }
}
