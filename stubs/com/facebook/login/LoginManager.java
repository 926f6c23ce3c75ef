// Stand-in for the Facebook SDK's LoginManager: logs out by clearing the current token and profile.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.Profile;

public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
