// Stand-in for OkHttp 2's internal Util: c is the UTF-8 charset.
package com.f.a.a;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class p {

    public static final Charset c = StandardCharsets.UTF_8;

    private p() {
    }
}
