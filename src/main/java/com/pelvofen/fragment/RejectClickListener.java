/*
 * Opens the reject confirmation dialog for the session selected in MainActivity; bindEntry makes
 * this button visible only to the tutor, and only while the session's flag is 0 or 10.
 */
package com.pelvofen.fragment;

import android.view.View;

import com.pelvofen.AppUtils;
import com.pelvofen.MainActivity;
import com.pelvofen.R;
import com.pelvofen.tutoring.model.TutoringSession;

final class RejectClickListener implements View.OnClickListener {
        final EntryFragment owner;

        RejectClickListener(EntryFragment entryFragment) {
            this.owner = entryFragment;
        }

        @Override
        public final void onClick(View view) {
            MainActivity mainActivity = (MainActivity) this.owner.getActivity();
            // The entry is read when the button is tapped, so the dialog always targets the
            // current selection.
            TutoringSession entry = mainActivity.selectedEntry;
            AppUtils.showFourButtonDialog(R.string.confirm_reject_title, R.string.confirm_reject_description, R.string.confirm_reject_yes, R.string.confirm_reject_no, new RejectConfirmation(this.owner, entry, mainActivity), mainActivity);
        }
    }
