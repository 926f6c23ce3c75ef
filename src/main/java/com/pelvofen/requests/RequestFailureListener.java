/*
 * Handles failed spice requests. An authentication failure inside a MainActivity forces a new
 * login. Any other failure is shown as a toast and reported to Crashlytics, tagged with the
 * request name.
 */
package com.pelvofen.requests;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.pelvofen.AppUtils;
import com.pelvofen.MainActivity;
import com.pelvofen.R;

public abstract class RequestFailureListener<T> implements com.octo.android.robospice.f.b.c_2<T> {

    private final Context context;
    private final String requestName;

    public RequestFailureListener(Context context, String requestName) {
        this.context = context;
        this.requestName = requestName;
    }

    @Override
    public void a(com.octo.android.robospice.d.a.e_2 spiceException) {
        // The auth case is recognized only by this exact cause message. A cause with other
        // wording, or a context that is not a MainActivity, falls through to the generic branch.
        if (
            spiceException.getCause() != null &&
            "No authentication challenges found".equals(spiceException.getCause().getMessage()) &&
            context instanceof MainActivity
        ) {
            AppUtils.showToast(context, context.getString(R.string.must_relogin));
            ((MainActivity) context).logout();
        } else {
            AppUtils.showToast(context, spiceException.getMessage());
            // The key is set before the exception is logged so the report carries the name of the
            // request that failed.
            Crashlytics.setString("request", requestName);
            Crashlytics.logException(spiceException);
            spiceException.printStackTrace();
        }
    }

}
