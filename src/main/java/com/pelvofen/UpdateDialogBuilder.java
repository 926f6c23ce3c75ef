/*
 * Dialog builder for the update offer: its a opens the store page for the callback's activity
 * before SimpleDialog.Builder's own a runs.
 */
package com.pelvofen;

import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;

class UpdateDialogBuilder extends SimpleDialog.Builder {
    final UpdateCheckCallback callback;

    UpdateDialogBuilder(UpdateCheckCallback callback) {
        super();

        this.callback = callback;
    }

    @Override
    public final void a(DialogFragment fragment) {
        AppUtils.openPlayStore(this.callback.activity);
        super.a(fragment);
    }
}
