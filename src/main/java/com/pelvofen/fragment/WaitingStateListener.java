/*
 * Applies the result of the IS_ALLOWED check made in SubmissionFragment to the submission screen.
 * onSuccess enables taking and submitting, shows the take group and bug note, and hides the
 * waiting note. onFailure disables both buttons, hides the take group and bug note, and shows the
 * waiting note filled with the user's invite code.
 */
package com.pelvofen.fragment;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.pelvofen.PreferencesHelper;
import com.pelvofen.R;

final class WaitingStateListener implements PreferencesHelper.Callback
{
    final PreferencesHelper authManager;
    final SubmissionBaseFragment fragment;

    WaitingStateListener(SubmissionBaseFragment fragment, PreferencesHelper authManager)
    {
        this.fragment = fragment;
        this.authManager = authManager;
    }

    @Override
    public void onSuccess()
    {
        fragment.submitButton.setEnabled(true);
        fragment.takeButton.setEnabled(true);

        fragment.takeGroup.setVisibility(View.VISIBLE);
        fragment.bugFyi.setVisibility(View.VISIBLE);
        fragment.waitingNote.setVisibility(View.GONE);
    }

    @Override
    public void onFailure()
    {
        fragment.submitButton.setEnabled(false);
        fragment.takeButton.setEnabled(false);

        fragment.takeGroup.setVisibility(View.GONE);
        fragment.bugFyi.setVisibility(View.GONE);

        final String code = authManager.getInviteCode();
        fragment.waitingNote.setVisibility(View.VISIBLE);
        // waiting_note is HTML with the invite code inserted as its argument; the
        // LinkMovementMethod set next makes its links respond to taps.
        fragment.waitingNote.setText(Html.fromHtml(fragment.getString(R.string.waiting_note, code)));
        fragment.waitingNote.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
