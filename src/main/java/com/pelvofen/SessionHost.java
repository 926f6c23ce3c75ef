package com.pelvofen;

import com.octo.android.robospice.SpiceManager;

/**
 * An activity that holds the signed-in user's preferences and a spice manager for requests.
 */
public interface SessionHost {
    PreferencesHelper getAuthManager();

    SpiceManager getSpiceManager();
}
