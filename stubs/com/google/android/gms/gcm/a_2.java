// Stand-in for Play services' GcmListenerService (obfuscated name): each start of the service
// delivers its intent's extras as a message to a(Bundle), which is onMessageReceived.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class a_2 extends Service {
    public abstract void a(Bundle data);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            a(extras != null ? extras : new Bundle());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
