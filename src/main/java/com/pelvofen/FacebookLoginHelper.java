package com.pelvofen;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.ProfileTracker;

/**
 * The sign-in service's objects for one activity: the callback manager that takes its activity
 * results, and a profile tracker that hands profile changes to the login listener.
 */
final class FacebookLoginHelper {
    final CallbackManager callbackManager;
    final ProfileTracker profileTracker;
    LoginCallback listener;

    FacebookLoginHelper(Activity activity) {
        callbackManager = CallbackManager.Factory.create();
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (listener != null) {
                    listener.profile = currentProfile;
                }
            }
        };
    }
}
