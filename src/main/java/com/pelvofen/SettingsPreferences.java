package com.pelvofen;

import android.content.Context;

public final class SettingsPreferences extends org.a.a.a.d_2 {

    public SettingsPreferences(Context context) {
        super(context.getSharedPreferences("Settings", Context.MODE_PRIVATE));
    }
}
