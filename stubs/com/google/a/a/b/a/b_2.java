// Stand-in for the Google API client's GoogleJsonResponseException (obfuscated): a non-2xx answer.
package com.google.a.a.b.a;

import java.io.IOException;

public final class b_2 extends IOException {
    /** The answer's error object, or null when it sent none. */
    public final a_2 a;

    /** The message is the server's message, else the status code. */
    public b_2(int statusCode, a_2 details) {
        super(details != null && details.message != null ? details.message : "HTTP " + statusCode);
        this.a = details;
    }
}
