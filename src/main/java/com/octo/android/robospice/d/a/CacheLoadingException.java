package com.octo.android.robospice.d.a;

/**
 * Exception thrown by persisters, wrapping its cause.
 */
public final class CacheLoadingException extends e_2 {

    // ///////////////////////////////////////////
    // Constructor
    // ///////////////////////////////////////////

    public CacheLoadingException(Throwable cause) {
        // The wrapped failure is kept as the cause.
        super(cause);
    }

}
