// Stand-in for Play services' GooglePlayServicesUtil (obfuscated name): the device services
// are always available. a(Context) is isGooglePlayServicesAvailable, a(int) is
// isUserRecoverableError, a(int, Activity) is getErrorDialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class a_2 {
    public static int a(Context context) {
        return 0;
    }

    /** Missing (1), out of date (2), disabled (3) and invalid (9) services are the user's to fix. */
    public static boolean a(int status) {
        return status == 1 || status == 2 || status == 3 || status == 9;
    }

    public static Dialog a(int status, Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (" + status + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
