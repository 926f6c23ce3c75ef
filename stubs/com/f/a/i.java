// Stand-in for OkHttp 2's Callback: told on the call's background thread of the response or failure.
package com.f.a;

import java.io.IOException;

public interface i {

    void a(IOException e);

    void a(ad response) throws IOException;
}
