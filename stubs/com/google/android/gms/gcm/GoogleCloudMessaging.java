// Stand-in for Play services' GoogleCloudMessaging: register() gives this app a registration id
// made here, the same one until unregister() forgets it. deliver() is the servers' side: a
// downstream message to that id reaches the app as Play services hands it on, a broadcast of its data.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

public final class GoogleCloudMessaging {
    private static final GoogleCloudMessaging INSTANCE = new GoogleCloudMessaging();

    private String registrationId;
    private Context app;

    public static GoogleCloudMessaging getInstance(Context context) {
        synchronized (INSTANCE) {
            INSTANCE.app = context.getApplicationContext();
        }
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

    /**
     * Sends a server's message to the registration id: its data goes to the app that holds the id,
     * as a RECEIVE broadcast in the app's category. False when no app here holds it.
     */
    public static boolean deliver(String registrationId, Map<String, String> data) {
        Context app;
        synchronized (INSTANCE) {
            if (!registrationId.equals(INSTANCE.registrationId)) {
                return false;
            }
            app = INSTANCE.app;
        }
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            message.putExtra(entry.getKey(), entry.getValue());
        }
        app.sendBroadcast(message);
        return true;
    }
}
