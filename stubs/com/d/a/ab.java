// Stand-in for the chat SDK's obfuscated HTTP client (OkHttp 2 style): the observer of server pushes.
package com.d.a;

public interface ab {
    /** One push: its headers (":path" and others) and body. */
    boolean a(af push);
}
