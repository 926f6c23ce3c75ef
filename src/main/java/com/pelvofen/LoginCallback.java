package com.pelvofen;

import com.facebook.Profile;
import com.pelvofen.requests.AccountSpiceRequest;
import com.pelvofen.requests.RequestFailureListener;
import com.pelvofen.systemapi.model.FbLoginResponse;

/**
 * Sends LOGIN with the sign-in token and stores the answer: access token, username, invite code
 * and token balance, with the name of the signed-in profile.
 */
final class LoginCallback extends RequestFailureListener<FbLoginResponse> {
    final PreferencesHelper helper;
    final PreferencesHelper.LoginListener listener;
    Profile profile = Profile.getCurrentProfile();

    LoginCallback(PreferencesHelper helper, PreferencesHelper.LoginListener listener) {
        super(helper.context, "LOGIN");
        this.helper = helper;
        this.listener = listener;
    }

    // Shows the login in progress, then signs in to the backend.
    final void login(String signInToken) {
        listener.onLoginStarted();
        helper.spiceManager.a(new AccountSpiceRequest<>("LOGIN", signInToken, FbLoginResponse.class, helper), this);
    }

    @Override
    public final void a(FbLoginResponse response) {
        helper.prefs.edit().putString("ACCESS", response.access).putString("INVITE_CODE", response.inviteCode)
                .putString("USERNAME", response.username).putInt("TOKENS", response.tokenBalanceSnapshot)
                .putString("NAME", profile.getName()).apply();
        listener.onLoggedIn();
    }
}
