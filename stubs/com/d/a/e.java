// Stand-in for the chat SDK's obfuscated HTTP client (OkHttp 2 style): Call, an enqueued request.
package com.d.a;

public final class e {
    volatile boolean canceled;

    /** cancel: a push stream stops at its next line (the server sends one a second at least), and
     *  its callback gets an IOException */
    public void a() {
        canceled = true;
    }
}
