// Stand-in for OkHttp 2's MediaType: a content type such as "text/plain; charset=utf-8"; a is its
// charset, or null.
package com.f.a;

public final class w {

    public final String a;
    private final String text;

    private w(String text, String charset) {
        this.text = text;
        this.a = charset;
    }

    public static w a(String text) {
        String charset = null;
        for (String parameter : text.split(";")) {
            final String[] pair = parameter.trim().split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                charset = pair[1].trim().replace("\"", "");
            }
        }
        return new w(text, charset);
    }

    @Override
    public String toString() {
        return text;
    }
}
