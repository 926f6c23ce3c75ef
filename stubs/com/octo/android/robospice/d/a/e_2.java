// Stand-in for RoboSpice's SpiceException: a failed request, wrapping what it threw.
package com.octo.android.robospice.d.a;

public class e_2 extends Exception {

    public e_2(Throwable cause) {
        super(cause);
    }
}
