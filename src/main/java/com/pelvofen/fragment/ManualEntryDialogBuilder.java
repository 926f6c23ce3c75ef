/*
 * Dialog builder for entering an id by hand. Its a(DialogFragment) override parses the dialog's
 * input field as a base-10 long, calls loadTutorHistory on the stored MainActivity, and sends an
 * "ASSIGN" request for that id, expecting a TokenAccount, with a ManualEntryTokenListener. The
 * auth and spice managers come from the fragment's host cast to SessionHost.
 */
package com.pelvofen.fragment;

import android.widget.EditText;

import com.pelvofen.MainActivity;
import com.pelvofen.R;
import com.pelvofen.SessionHost;
import com.pelvofen.requests.TutorSpiceRequest;
import com.pelvofen.tutoring.model.TokenAccount;
import com.rey.material.app.Dialog;
import com.rey.material.app.SimpleDialog;

class ManualEntryDialogBuilder extends SimpleDialog.Builder {
  final EntriesListFragment fragment;
  final MainActivity activity;

  @Override
  protected final void a(Dialog dialogFragment) {
    dialogFragment.a(-1, -2);
  }

  @Override
  public final void a(com.rey.material.app.DialogFragment dialogFragment) {
    Long assignId;
    // Any exception skips both the history load and the request, but super.a below still runs. For
    // example "42" parses to 42, while "", "12a" or a value past Long.MAX_VALUE throws
    // NumberFormatException, as does a missing view or a host that is not a SessionHost.
    try {
      EditText input = (EditText) dialogFragment.getDialog().findViewById(R.id.input);
      assignId = Long.valueOf(input.getText().toString(), 10);

      SessionHost sessionHost = (SessionHost) fragment.getActivity();
      TutorSpiceRequest request =
        new TutorSpiceRequest<>(
          "ASSIGN", 
          assignId,
          TokenAccount.class,
          sessionHost.getAuthManager());

      activity.loadTutorHistory();

      sessionHost.getSpiceManager().a(
        request, new ManualEntryTokenListener(this, activity, "ASSIGN"));
    } catch (Exception e) {
      // invalid input is ignored
    }

    super.a(dialogFragment);
  }

    ManualEntryDialogBuilder(EntriesListFragment fragment, MainActivity activity) {
        super();
        this.fragment = fragment;
        this.activity = activity;
    }
}
