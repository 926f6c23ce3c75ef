// Stand-in for the Facebook SDK's LoginButton: a click signs in at once as the current Profile,
// with the token "fb:" + id + ":" + name, makes that token and profile current and calls the
// registered callback's onSuccess.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
    }

    /** The stand-in grants every permission asked for. */
    public void setReadPermissions(String permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        final Profile profile = Profile.getCurrentProfile();
        final AccessToken token = new AccessToken("fb:" + profile.getId() + ":" + profile.getName(), profile.getId());
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(profile);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token));
        }
        return true;
    }
}
