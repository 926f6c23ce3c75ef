/*
 * Sends the tutoring request when submit is clicked. It refuses while uploadState is IDLE or while
 * either spinner has no selection. Otherwise it maps the spinner positions through the key arrays
 * and builds a TutoringSession with level, subject and notes. It then locks the submit and retake
 * buttons behind the loader and hands the request to the activity's spice manager, with
 * SubmitRequestListener handling the outcome.
 */
package com.pelvofen.fragment;

import android.view.View;

import com.pelvofen.AppUtils;
import com.pelvofen.MainActivity;
import com.pelvofen.R;
import com.pelvofen.requests.TutorSpiceRequest;
import com.pelvofen.tutoring.model.TokenAccount;
import com.pelvofen.tutoring.model.TutoringSession;
import com.rey.material.app.SimpleDialog;

final class SubmitClickListener implements View.OnClickListener
{
    final SubmissionFragment fragment;

    SubmitClickListener(SubmissionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // The host must be MainActivity, since its authManager and spice manager are used below.
        final MainActivity activity = (MainActivity) fragment.getActivity();
        if (fragment.uploadState == SubmissionBaseFragment.UploadState.IDLE)
        {
            AppUtils.showOkDialog(R.string.cant_request_title, R.string.cant_request_description, new SimpleDialog.Builder(), activity);
        }
        else
        {
            int level = -1, subject = -1;
            // The assignments inside the condition short-circuit: when the level position is -1
            // the subject position is never read and stays -1.
            if ((level = fragment.levelSpinner.getSelectedItemPosition()) == -1 || (subject = fragment.subjectSpinner.getSelectedItemPosition()) == -1)
            {
                AppUtils.showOkDialog(R.string.invalid_level_subject_title, R.string.invalid_level_subject_description, new SimpleDialog.Builder(), activity);
            }
            else
            {
                String selectedLevel = fragment.levels[level];
                // isSmp reads the level spinner again. If level position 1 has the key smp,
                // subject position 2 picks subjectsSmp[2], which matches the array
                // setupSubjectAdapter displayed.
                String selectedSubject = (fragment.isSmp() ? fragment.subjectsSmp : fragment.subjectsSma)[subject];

                final TutoringSession request = new TutoringSession();
                request.level = selectedLevel;
                request.subject = selectedSubject;
                request.notes = fragment.notesField.getText().toString();

                TutorSpiceRequest<TutoringSession, TokenAccount> spiceRequest = new TutorSpiceRequest<>("SUBMIT", request, TokenAccount.class, activity.authManager);
                fragment.loader.setVisibility(View.VISIBLE);
                fragment.submitButton.setEnabled(false);
                fragment.retakeButton.setEnabled(false);
                activity.getSpiceManager().a(spiceRequest, new SubmitRequestListener(fragment, activity, request));
            }
        }
    }
}
