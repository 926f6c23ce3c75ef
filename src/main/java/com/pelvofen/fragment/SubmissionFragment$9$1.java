package com.pelvofen.fragment;

import com.rey.material.app.SimpleDialog;

class SubmissionFragment$9$1 extends SimpleDialog.Builder {
  final SubmitRequestListener listener;

  @Override
  public final void a(com.rey.material.app.DialogFragment dialog) {
    // This only delegates to the superclass and does not touch the stored listener.
    super.a(dialog);
  }

    SubmissionFragment$9$1(SubmitRequestListener submitrequestlistener) {
        super();
        this.listener = submitrequestlistener;
    }
}
