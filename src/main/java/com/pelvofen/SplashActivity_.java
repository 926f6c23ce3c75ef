/*
 * Login screen built on LoginActivity: after inflating activity_splash it binds the login button,
 * the shimmer spinner and two other views, and wires Facebook login on the first binding. onCreate
 * uses the same notifier pattern as the other activities: it registers itself as a listener while
 * super.onCreate runs, restores the previous notifier, and the setContentView that follows
 * triggers onViewChanged. The one-time setup connects the button to the helper's callback manager
 * through a LoginCallback that reports to a LoginProgressListener. It then shows the button, or
 * when an access token is already stored it goes straight to the main activity.
 */
package com.pelvofen;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.login.widget.LoginButton;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_ extends LoginActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewHelper;

    public SplashActivity_() {
        super();
        this.viewHelper = new OnViewChangedNotifier();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        this.setContentView(R.layout.activity_splash);
    }

    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // These lookups repeat on every content change, while the login wiring below runs only
        // once.
        this.loginButton = (LoginButton)hasViews.findViewById(R.id.loginButton);
        this.shimmerLayout = (ShimmerFrameLayout)hasViews.findViewById(R.id.spinner);
        this.animationTarget = hasViews.findViewById(R.id.transfer_target);
        this.contentView = hasViews.findViewById(R.id.fb_disclaimer);
        if(!this.initialized) {
            PreferencesHelper helper = this.authManager;
            LoginButton button = this.loginButton;
            LoginProgressListener listener = new LoginProgressListener(this);
            FacebookLoginHelper loginHelper = helper.loginHelper;
            LoginCallback callback = new LoginCallback(helper, listener);
            // The same LoginCallback is stored on the login helper and wrapped for the button, so
            // both paths report to one listener.
            loginHelper.listener = callback;
            button.setReadPermissions("public_profile,email,user_friends");
            // Results reach this callback only through the callback manager, which is why the
            // activity's onActivityResult has to go through PreferencesHelper.
            button.registerCallback(loginHelper.callbackManager, new FacebookLoginCallback(loginHelper, callback));
            // A missing token means nobody has logged in, so the button is shown; otherwise the
            // login screen is skipped.
            if(this.authManager.getAccessToken() == null) {
                this.loginButton.setVisibility(View.VISIBLE);
            }
            else {
                super.startMainActivity();
            }

            this.initialized = true;
        }
    }
}
