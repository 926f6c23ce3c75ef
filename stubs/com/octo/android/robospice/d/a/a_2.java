// Stand-in for RoboSpice's CacheCreationException: a cache that could not be made ready.
package com.octo.android.robospice.d.a;

public class a_2 extends e_2 {

    public a_2(Throwable cause) {
        super(cause);
    }
}
