/*
 * Reads the "message" string from a received Bundle and passes it to AppUtils.showNotification,
 * along with an Intent aimed at SplashActivity_.
 */
package com.pelvofen.gcm;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.a_2;
import com.pelvofen.AppUtils;
import com.pelvofen.SplashActivity_;

/**
 * GCM message listener.
 */
public class MessageListener extends a_2 {

    @Override
    public final void a(Bundle data) {
        // Bundle.getString returns null when the "message" key is absent, and that null is passed
        // on unchanged.
        final String message = data.getString("message");
        AppUtils.showNotification(this, message, new Intent(this, SplashActivity_.class), 0);
    }
}
