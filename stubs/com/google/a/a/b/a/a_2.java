// Stand-in for the Google API client's GoogleJsonError (obfuscated): the "error" object of an answer.
package com.google.a.a.b.a;

import com.google.a.a.f.n;

public final class a_2 extends com.google.a.a.d.b_2 {
    @n
    public Integer code;

    @n
    public String message;
}
