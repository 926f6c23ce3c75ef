/*
 * Login screen that exposes a PreferencesHelper and a SpiceManager through SessionHost, so other
 * components reach the auth state and send network requests through this activity. onCreate builds
 * the helper and cancels notifications. Activity results go to the helper, the SpiceManager calls
 * follow onStart and onStop, and Facebook app events are activated on resume and deactivated on
 * pause. startMainActivity hands over to the main screen and finishes this one.
 */
package com.pelvofen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.widget.LoginButton;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.octo.android.robospice.Jackson2GoogleHttpClientSpiceService;
import com.octo.android.robospice.SpiceManager;

public class LoginActivity extends Activity implements SessionHost {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Null until onCreate has run, so getAuthManager returns null to SessionHost callers before
     * then.
     */
    PreferencesHelper authManager;

    View animationTarget;
    LoginButton loginButton;
    ShimmerFrameLayout shimmerLayout;
    View contentView;

    final SpiceManager spiceManager = new SpiceManager(Jackson2GoogleHttpClientSpiceService.class);
    boolean loginInProgress;
    boolean initialized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        io.a.a.a.d_2.a(this, new Crashlytics());
        authManager = new PreferencesHelper(this);
        AppUtils.cancelNotifications(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded with no filtering by request code.
        authManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        spiceManager.a(this);
    }

    @Override
    protected void onStop() {
        // Runs before super.onStop, the reverse of onStart, where the matching call comes after
        // super.onStart.
        spiceManager.a();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the helper created in onCreate, and the login flag is reset so it does not
        // outlive the activity.
        authManager.stopTracking();
        loginInProgress = false;
    }

    // Non-generic, so that it is the view finder of HasViews in the generated subclass.
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public final PreferencesHelper getAuthManager() {
        return authManager;
    }

    @Override
    public final SpiceManager getSpiceManager() {
        return spiceManager;
    }

    /**
     * shimmerLayout must already be bound, since it is dereferenced unconditionally. The
     * conversation id is copied even when absent, which puts a null extra on the destination
     * intent.
     */
    final void startMainActivity() {
        final Intent intent = getIntent();
        final Intent dest = new Intent(this, MainActivity_.class);
        if (intent != null) {
            dest.putExtra("layer-conversation-id", (Parcelable) intent.getParcelableExtra("layer-conversation-id"));
        }
        shimmerLayout.stopShimmerAnimation();
        // Tags crash reports with the signed-in username before leaving. finish keeps the login
        // screen off the back stack.
        Crashlytics.setUserIdentifier(authManager.getUsername());
        startActivity(dest);
        finish();
    }
}
