package com.pelvofen.dialogs;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

/**
 * A dialog whose positive action calls onOkClick before the dialog closes.
 */
public abstract class OkClickListener extends SimpleDialog.Builder {

    public abstract void onOkClick();

    @Override
    public final void a(DialogFragment fragment) {
        onOkClick();
        super.a(fragment);
    }
}
