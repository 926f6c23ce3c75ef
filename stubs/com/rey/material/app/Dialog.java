// Stand-in for rey material's Dialog: a platform alert dialog.
package com.rey.material.app;

import android.app.AlertDialog;
import android.content.Context;

public class Dialog extends AlertDialog {

    public Dialog(Context context) {
        super(context);
    }

    /** Sets the window's width and height (sizes or layout params such as MATCH_PARENT). */
    public Dialog a(int width, int height) {
        getWindow().setLayout(width, height);
        return this;
    }
}
