/*
 * Runs as an IntentService, so onHandleIntent runs on a worker thread and handles one intent at a
 * time. It gets a token from instanceID.a using the sender ID and "GCM" arguments, then logs it.
 * It subscribes that token to each topic in TOPICS, then sends a local "registration_complete"
 * broadcast with the token under "DEVICE_ID". Any exception, including a rejected token or topic,
 * is logged and no broadcast is sent.
 */
package com.pelvofen.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.d_2;
import com.google.android.gms.iid.a_2;

import java.io.IOException;

/**
 * GCM device registration listener.
 */
public class RegistrationListener extends IntentService {

    private static final String TAG = RegistrationListener.class.getName();
    private static final String[] TOPICS = {"global"};

    public RegistrationListener() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String token;
            // Holding the lock on TAG stops the fetch, log and subscribe steps from interleaving
            // with any other block that locks the same string.
            synchronized (TAG) {
                a_2 instanceID = a_2.b(this);
                token = instanceID.a("YOUR_GCM_SENDER_ID", "GCM", null);
                Log.i(TAG, "GCM device id: " + token);

                // Subscribing to topic channels
                subscribeTopics(token);
            }

            // This is reached only when every topic subscribed without throwing.
            final Intent registrationComplete = new Intent("registration_complete").putExtra("DEVICE_ID", token);
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

        } catch (Exception e) {
            Log.w(TAG, "Failed to register GCM device id", e);
        }
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if subscribing fails
     */
    private void subscribeTopics(String token) throws IOException {
        for (String topic : TOPICS) {
            d_2 pubSub = d_2.a(this);
            String formatted = "/topics/" + topic;

            // The check is inside the loop, so if TOPICS were empty a null or empty token would go
            // through unchecked.
            if (token == null || token.isEmpty()) {
                throw new IllegalArgumentException("Invalid appInstanceToken: " + token);
            }
            // The pattern d_2.b decides whether a name is valid; "global" becomes
            // "/topics/global".
            if (formatted == null || !d_2.b.matcher(formatted).matches()) {
                throw new IllegalArgumentException("Invalid topic name: " + formatted);
            }

            Bundle bundle = new Bundle();
            bundle.putString("gcm.topic", formatted);
            pubSub.a.a(token, formatted, bundle);
        }
    }
}
