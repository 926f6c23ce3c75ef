/*
 * Overrides b to start RegistrationListener, which fetches the token again, resubscribes topics
 * and broadcasts completion.
 */
package com.pelvofen.gcm;

import android.content.Intent;

import com.google.android.gms.iid.b_2;

/**
 * GCM device token refresh listener.
 */
public class TokenRefreshListener extends b_2 {

    @Override
    public final void b() {
        startService(new Intent(this, RegistrationListener.class));
    }
}
