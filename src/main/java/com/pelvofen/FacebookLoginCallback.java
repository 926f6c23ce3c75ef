/*
 * Facebook login result handler: success passes the access token string to LoginCallback.login,
 * cancel does nothing, and an error shows its message as a toast.
 */
package com.pelvofen;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * A sign-in that succeeds goes on to the backend's LOGIN with its token.
 */
final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final FacebookLoginHelper helper;
    final LoginCallback callback;

    FacebookLoginCallback(FacebookLoginHelper helper, LoginCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(LoginResult result) {
        callback.login(result.getAccessToken().getToken());
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onError(FacebookException error) {
        // The toast uses the context of the PreferencesHelper the LoginCallback was built with.
        AppUtils.showToast(callback.helper.context, error.getMessage());
    }
}
