package com.pelvofen;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.pelvofen.systemapi.model.DataResponse;
import com.pelvofen.topup.model.TopupList;

/**
 * Answer of LOGOUT. Whether the server took it or not, the stored sign-in and the cached lists
 * (entries, tokens) are cleared, the sign-in service logs out and the login screen comes back.
 */
final class LogoutCallback implements com.octo.android.robospice.f.b.c_2<DataResponse> {
    final MainActivity activity;

    LogoutCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(DataResponse response) {
        activity.authManager.prefs.edit().clear().apply();
        // the next user must not get this user's cached lists
        activity.loadOwnerHistory();
        activity.loadTutorHistory();
        activity.spiceManager.a(TopupList.class, "TOKENS");
        LoginManager.getInstance().logOut();
        activity.startActivity(new Intent(activity, SplashActivity_.class));
        activity.finish();
    }

    @Override
    public final void a(com.octo.android.robospice.d.a.e_2 spiceException) {
        a((DataResponse) null);
    }
}
