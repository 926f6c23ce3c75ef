// Stand-in for Play services' InstanceID (obfuscated name): b(Context) is getInstance and
// a(authorizedEntity, scope, extras) is getToken, a token made here and kept for that pair until
// the tokens are refreshed.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private final Map<String, String> tokens = new HashMap<>();

    public static a_2 b(Context context) {
        return INSTANCE;
    }

    public synchronized String a(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return tokens.computeIfAbsent(authorizedEntity + "|" + scope, key -> "iid-" + UUID.randomUUID());
    }

    /** Drops every token, so the next request for each makes a new one. */
    synchronized void refresh() {
        tokens.clear();
    }
}
