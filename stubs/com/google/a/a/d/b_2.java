// Stand-in for the Google HTTP client's GenericJson (obfuscated): base of the JSON models.
package com.google.a.a.d;

import com.google.a.a.f.l;

public class b_2 extends l {

    /** Sets the @n field with this key. */
    public b_2 a(String key, Object value) {
        return (b_2) super.b(key, value);
    }

    /** A shallow copy. */
    public b_2 a() {
        return (b_2) super.b();
    }
}
