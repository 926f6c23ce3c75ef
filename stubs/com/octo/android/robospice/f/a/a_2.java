// Stand-in for RoboSpice's GoogleHttpClientSpiceRequest: a request whose a() loads its result from
// the network.
package com.octo.android.robospice.f.a;

import java.io.IOException;

public abstract class a_2<RESULT> {

    /** Class of the result, under which it is cached. */
    public final Class<RESULT> resultType;

    public a_2(Class<RESULT> resultType) {
        this.resultType = resultType;
    }

    public abstract RESULT a() throws IOException;
}
