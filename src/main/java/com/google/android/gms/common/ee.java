/*
 * Forwards its bytes to the parent; b() returns c_2.a_2.a called on an unchanging string literal.
 */
package com.google.android.gms.common;

final class ee extends c_2.bc {

    ee( byte[] bytes ) {
        super( bytes );
    }

    @Override
    protected final byte[] b() {
        return c_2.a_2.a( "" );
    }
}
