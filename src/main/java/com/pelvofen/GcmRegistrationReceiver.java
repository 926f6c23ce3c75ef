/*
 * Broadcast receiver built for one MainActivity: each broadcast's DEVICE_ID string extra is sent
 * in a REGISTER_GCM_DEVICE_ID request on the activity's spice manager, with the activity's
 * authManager.
 */
package com.pelvofen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelvofen.requests.AccountSpiceRequest;
import com.pelvofen.requests.RequestFailureListener;
import com.pelvofen.systemapi.model.DataResponse;

/**
 * Hears "registration_complete" from the GCM registration and sends the device id to the backend.
 */
final class GcmRegistrationReceiver extends BroadcastReceiver {
    final MainActivity activity;

    GcmRegistrationReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra makes null the request's argument. The listener's a has an empty body,
        // so nothing from the answer is kept.
        activity.getSpiceManager().a(new AccountSpiceRequest<>("REGISTER_GCM_DEVICE_ID", intent.getStringExtra("DEVICE_ID"),
                DataResponse.class, activity.authManager), new RequestFailureListener<DataResponse>(activity, "REGISTER_GCM_DEVICE_ID") {
            @Override
            public void a(DataResponse response) {
            }
        });
    }
}
