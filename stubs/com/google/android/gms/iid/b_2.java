// Stand-in for Play services' InstanceIDListenerService (obfuscated name): each start of the
// service is a token refresh; the old tokens are dropped and b(), onTokenRefresh, is called.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class b_2 extends Service {
    public abstract void b();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        a_2.b(this).refresh();
        b();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
