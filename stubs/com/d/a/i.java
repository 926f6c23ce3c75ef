// Stand-in for the chat SDK's obfuscated HTTP client (OkHttp 2 style): Callback.
package com.d.a;

import java.io.IOException;

public interface i {
    /** onFailure */
    void a(IOException e);

    /** onResponse */
    void a(af response);
}
