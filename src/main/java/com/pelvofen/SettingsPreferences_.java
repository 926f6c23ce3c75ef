/*
 * Boolean flags kept in the private shared preferences file Settings; a key never put reads as
 * false.
 */
package com.pelvofen;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;

public final class SettingsPreferences_ extends org.androidannotations.api.sharedpreferences.SharedPreferencesHelper {

    public SettingsPreferences_(Context context) {
        super(context.getSharedPreferences("Settings", Context.MODE_PRIVATE));
    }

    /** A flag of the settings, false until put. */
    public BooleanPrefField field(String key) {
        // A field is built per call for the key given.
        return booleanField(key, false);
    }
}
