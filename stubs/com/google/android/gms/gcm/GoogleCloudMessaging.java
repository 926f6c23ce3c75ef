// Stand-in for Play services' GoogleCloudMessaging: register() gives this app a registration id
// made here, the same one until unregister() forgets it.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleCloudMessaging {
    private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

    private String registrationId;

    public static GoogleCloudMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (registrationId == null) {
            registrationId = "gcm-" + UUID.randomUUID();
        }
        return registrationId;
    }

    public synchronized void unregister() throws IOException {
        registrationId = null;
    }
}
