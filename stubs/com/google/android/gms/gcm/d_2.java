// Stand-in for Play services' GcmPubSub (obfuscated name): a(Context) is getInstance, b the
// pattern of topic names, a the InstanceID that subscriptions take their tokens from.
package com.google.android.gms.gcm;

import android.content.Context;

import java.util.regex.Pattern;

public final class d_2 {
    public static final Pattern b = Pattern.compile("/topics/[a-zA-Z0-9_.~%-]{1,900}");
    private static d_2 instance;

    public final com.google.android.gms.iid.a_2 a;

    private d_2(Context context) {
        a = com.google.android.gms.iid.a_2.b(context);
    }

    public static synchronized d_2 a(Context context) {
        if (instance == null) {
            instance = new d_2(context);
        }
        return instance;
    }
}
