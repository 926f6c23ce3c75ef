/*
 * Dialog builder whose a(DialogFragment) override sends a "REJECT" request for the held tutoring
 * session's id, expecting a TokenAccount result and using the activity's auth manager. It then
 * calls the base a with the same dialog. The fragment, session and activity are fixed at
 * construction.
 */
package com.pelvofen.fragment;

import com.pelvofen.MainActivity;
import com.pelvofen.requests.TutorSpiceRequest;
import com.pelvofen.tutoring.model.TokenAccount;
import com.pelvofen.tutoring.model.TutoringSession;
import com.rey.material.app.SimpleDialog;

class RejectConfirmation extends SimpleDialog.Builder {
  final EntryDetailFragment fragment;
  final TutoringSession session;
  final MainActivity activity;

  @Override
  public final void a(com.rey.material.app.DialogFragment dialog) {
    TutorSpiceRequest request =
      new TutorSpiceRequest<>(
        "REJECT", 
        session.id,
        TokenAccount.class,
        activity.authManager);

    // The callback receives this builder, so it can reach fragment, session and activity; its tag
    // repeats the request's operation name.
    activity.getSpiceManager().a(
      request, new RejectCallback(this, activity, "REJECT"));

    super.a(dialog);
  }

    RejectConfirmation(EntryDetailFragment fragment, TutoringSession session, MainActivity activity) {
        super();
        this.fragment = fragment;
        this.session = session;
        this.activity = activity;
    }
}
