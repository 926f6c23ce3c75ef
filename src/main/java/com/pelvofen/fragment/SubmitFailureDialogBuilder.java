/*
 * Dialog builder holding the SubmitRequestListener it was made for; its a(DialogFragment) override
 * only calls the base a and adds nothing.
 */
package com.pelvofen.fragment;

import com.rey.material.app.SimpleDialog;

class SubmitFailureDialogBuilder extends SimpleDialog.Builder {
  final SubmitRequestListener listener;

  @Override
  public final void a(com.rey.material.app.DialogFragment dialog) {
    super.a(dialog);
  }

    SubmitFailureDialogBuilder(SubmitRequestListener listener) {
        super();
        this.listener = listener;
    }
}
