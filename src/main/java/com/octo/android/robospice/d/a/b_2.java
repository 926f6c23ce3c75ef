package com.octo.android.robospice.d.a;

/**
 * Exception thrown by persisters, wrapping its cause.
 */
public final class b_2 extends e_2 {

    // ///////////////////////////////////////////
    // Constructor
    // ///////////////////////////////////////////

    public b_2(Throwable cause) {
        // The wrapped failure is kept as the cause.
        super(cause);
    }

}
