// Stand-in for the chat SDK's obfuscated HTTP client (OkHttp 2 style): the client, over java.net.
// A reply of type application/x-push-frames is a long-lived stream of pushes, one a line
// ({"headers":{":path":...},"body":"..."}, or an empty line that keeps it alive); each goes to the
// push observer, and the callback gets the reply when the stream ends.
package com.d.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class z {
    public static final String PUSH_FRAMES = "application/x-push-frames";
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "chat-http");
        t.setDaemon(true);
        return t;
    });
    private volatile ab pushObserver;
    private volatile javax.net.ssl.HostnameVerifier hostnameVerifier;

    /** setPushObserver */
    public void a(ab observer) {
        pushObserver = observer;
    }

    /** setHostnameVerifier: checks the host of each https request */
    public void a(javax.net.ssl.HostnameVerifier verifier) {
        hostnameVerifier = verifier;
    }

    /** execute */
    public af a(ac request) throws IOException {
        return run(request, new e());
    }

    /** enqueue: runs on a pool thread and reports to the callback */
    public e a(ac request, i callback) {
        e call = new e();
        POOL.execute(() -> {
            af response;
            try {
                response = run(request, call);
            } catch (IOException ex) {
                callback.a(ex);
                return;
            }
            callback.a(response);
        });
        return call;
    }

    private af run(ac request, e call) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
        if (c instanceof javax.net.ssl.HttpsURLConnection && hostnameVerifier != null) {
            ((javax.net.ssl.HttpsURLConnection) c).setHostnameVerifier(hostnameVerifier);
        }
        try {
            // Cancellation is checked only here and between push lines, so a cancel does not break
            // off a connect or read that is already blocked, unlike OkHttp, whose cancel closes
            // the connection.
            if (call.canceled) {
                throw new IOException("Canceled");
            }
            // A redirect comes back as the 3xx reply itself, whereas OkHttp follows redirects by
            // default.
            c.setInstanceFollowRedirects(false);
            // No read timeout is set, so a read can wait without end, where OkHttp 2 applies a
            // default read timeout.
            c.setConnectTimeout(10000);
            c.setRequestMethod(request.method);
            for (String[] h : request.headers) {
                c.addRequestProperty(h[0], h[1]);
            }
            if (request.body != null) {
                c.setRequestProperty("Content-Type", request.body.type.toString());
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(request.body.data);
                }
            }
            int code = c.getResponseCode();
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                if (h.getKey() != null) {
                    // Only the first value of each header is kept, while OkHttp's Headers keeps
                    // every value of a repeated header.
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            byte[] body = new byte[0];
            if (in != null) {
                try (InputStream stream = in) {
                    if (PUSH_FRAMES.equals(c.getContentType())) {
                        push(stream, call);
                    } else {
                        body = stream.readAllBytes();
                    }
                }
            }
            return new af(code, headers, body);
        } catch (IOException ex) {
            throw call.canceled ? new IOException("Canceled", ex) : ex;
        } finally {
            c.disconnect();
        }
    }

    private void push(InputStream in, e call) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (call.canceled) {
                throw new IOException("Canceled");
            } else if (line.isEmpty()) {
                continue;
            }
            try {
                JSONObject frame = new JSONObject(line);
                JSONObject h = frame.getJSONObject("headers");
                Map<String, String> headers = new HashMap<>();
                for (Iterator<String> keys = h.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    headers.put(key, h.getString(key));
                }
                ab observer = pushObserver;
                if (observer != null) {
                    observer.a(new af(200, headers,
                            frame.optString("body", "").getBytes(StandardCharsets.UTF_8)));
                }
            } catch (JSONException ex) {
                throw new IOException("Bad push frame", ex);
            }
        }
    }
}
