// Stand-in for the Google API client's AbstractGoogleJsonClientRequest (obfuscated): sends the
// request over HTTP with a JSON body and parses the JSON answer into the response class.
package com.google.a.a.b.c.a;

import com.google.a.a.f.l;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class b_2<T> extends com.google.a.a.b.c.b_2<T> {
    private static final Pattern PARAMETER = Pattern.compile("\\{(\\w+)\\}");

    private final String method;
    private final String uriTemplate;
    private final Object content;
    private final Class<T> responseClass;

    protected b_2(a_2 client, String method, String uriTemplate, Object content, Class<T> responseClass) {
        super(client);
        this.method = method;
        this.uriTemplate = uriTemplate;
        this.content = content;
        this.responseClass = responseClass;
    }

    /** The client that sends this request. */
    public a_2 d() {
        return (a_2) super.a();
    }

    /** Sets the @n field with this key (a path or query parameter). */
    public b_2<T> c(String key, Object value) {
        return (b_2<T>) super.a(key, value);
    }

    /**
     * Executes the request. {name} in the URI template takes the @n field of that key; the other
     * set @n fields go into the query. Throws com.google.a.a.b.a.b_2 for a non-2xx answer.
     */
    public T c() throws IOException {
        a_2 client = d();
        Map<String, Field> keys = l.keys(getClass());
        Set<String> inPath = new HashSet<>();
        StringBuilder url = new StringBuilder(client.rootUrl).append(client.servicePath);
        Matcher m = PARAMETER.matcher(uriTemplate);
        while (m.find()) {
            inPath.add(m.group(1));
            // URLEncoder form-encodes, so a space in a path value becomes '+' rather than %20,
            // whereas the Google client percent-encodes path parameters.
            m.appendReplacement(url, Matcher.quoteReplacement(encode(value(keys.get(m.group(1))))));
        }
        m.appendTail(url);
        char separator = '?';
        for (Map.Entry<String, Field> key : keys.entrySet()) {
            Object value = value(key.getValue());
            if (value != null && !inPath.contains(key.getKey())) {
                url.append(separator).append(encode(key.getKey())).append('=').append(encode(value));
                separator = '&';
            }
        }
        HttpURLConnection connection = client.transport.a(url.toString());
        // Beyond what the initializer sets, no User-Agent or other header is added, whereas the
        // Google client adds its own User-Agent to each request.
        connection.setRequestMethod(method);
        if (client.initializer != null) {
            client.initializer.a(connection);
        }
        if (!"GET".equals(method)) {
            byte[] body = content == null ? new byte[0]
                    : client.jsonFactory.a(content).getBytes(StandardCharsets.UTF_8);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int status = connection.getResponseCode();
        String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
        if (status / 100 != 2) {
            throw new com.google.a.a.b.a.b_2(status, error(client, text));
        }
        return text.isEmpty() || responseClass == Void.class ? null : client.jsonFactory.a(text, responseClass);
    }

    private Object value(Field field) {
        try {
            return field == null ? null : field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(Object value) throws IOException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** The "error" object of a {"error":{"code":N,"message":"..."}} answer, else null. */
    private static com.google.a.a.b.a.a_2 error(a_2 client, String text) {
        try {
            JSONObject error = new JSONObject(text).getJSONObject("error");
            return client.jsonFactory.a(error.toString(), com.google.a.a.b.a.a_2.class);
        } catch (JSONException | IOException e) {
            return null;
        }
    }
}
