// Stand-in for OkHttp 2's OkHttpClient: makes calls that run over java.net.HttpURLConnection.
package com.f.a;

public class x {

    public h_2 a(aa request) {
        return new h_2(request);
    }
}
