/*
 * Per-activity login state: reads the stored account values from the private SNAPSHOTS
 * preferences, owns a FacebookLoginHelper, and exposes the hosting activity's SpiceManager. The
 * string getters return null, and getTokens returns 0, when a key has never been written. The
 * activity has to forward onActivityResult here so the login helper's callback manager gets the
 * login result; stopTracking ends that helper's profile tracking.
 */
package com.pelvofen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.octo.android.robospice.SpiceManager;

public final class PreferencesHelper {
    public interface Callback {

        public void onFailure();

        public void onSuccess();
    }

    interface LoginListener {
        void onLoggedIn();

        void onLoginStarted();
    }

    interface SingleCallback {
        void onEvent();
    }

    public final Context context;
    final FacebookLoginHelper loginHelper;
    final SharedPreferences prefs;
    public final SpiceManager spiceManager;

    public PreferencesHelper(Activity activity) {
        super();
        this.context = activity;
        this.loginHelper = new FacebookLoginHelper(activity);
        this.prefs = activity.getSharedPreferences("SNAPSHOTS", Context.MODE_PRIVATE);
        // The cast makes it a precondition that the activity implements SessionHost; any other
        // activity throws ClassCastException here.
        this.spiceManager = ((SessionHost)activity).getSpiceManager();
    }

    public final String getAccessToken() {
        // A null result means no access token is stored; SplashActivity_ uses it to choose between
        // showing the login button and going straight to the main screen.
        return this.prefs.getString("ACCESS", null);
    }

    public final String getInviteCode() {
        return this.prefs.getString("INVITE_CODE", null);
    }

    public final String getName() {
        return this.prefs.getString("NAME", null);
    }

    public final String getUsername() {
        return this.prefs.getString("USERNAME", null);
    }

    public final int getTokens() {
        return this.prefs.getInt("TOKENS", 0);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result on unfiltered, leaving the callback manager to pick out the login
        // request codes.
        this.loginHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public final void stopTracking() {
        this.loginHelper.profileTracker.stopTracking();
    }
}
