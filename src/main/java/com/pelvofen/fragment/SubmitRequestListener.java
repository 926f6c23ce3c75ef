/*
 * Completes a submit request sent by SubmitClickListener. On success it updates the token balance,
 * unlocks the buttons and saves the request as a local Entry under the id the server returned. It
 * then gives the session to the activity and reloads the owner history. On failure it unlocks the
 * buttons and shows an error dialog whose OK also reloads the history.
 */
package com.pelvofen.fragment;

import android.view.View;
import android.widget.Toast;

import com.pelvofen.AppUtils;
import com.pelvofen.MainActivity;
import com.pelvofen.R;
import com.pelvofen.model.Entry;
import com.pelvofen.tutoring.model.TokenAccount;
import com.pelvofen.tutoring.model.TutoringSession;

final class SubmitRequestListener implements com.octo.android.robospice.f.b.c_2
{
    final SubmissionBaseFragment fragment;
    final MainActivity activity;
    final TutoringSession request;

    SubmitRequestListener(SubmissionBaseFragment fragment, MainActivity activity, TutoringSession request)
    {
        this.fragment = fragment;
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void a(Object result)
    {
        final TokenAccount data = (TokenAccount) result;
        // The result is cast to TokenAccount, and its tokenBalance is narrowed to an int for the
        // activity.
        activity.updateTokens(data.tokenBalance.intValue());

        fragment.loader.setVisibility(View.INVISIBLE);
        fragment.submitButton.setEnabled(true);
        fragment.retakeButton.setEnabled(true);

        final Entry entry = new Entry();
        entry.setId(data.id);
        entry.setLevel(request.level);
        entry.setNotes(request.notes);
        entry.setSubject(request.subject);
        entry.setImage(fragment.imageUrl);
        // Saved before imageUrl is cleared below, so the stored entry keeps the image URL.
        fragment.submissionDao.create(entry);

        // The URL moves to the session and is cleared on the fragment, with its upload state, so it
        // can't be attached to a later request: the next one needs a new photo.
        request.imageUrl = fragment.imageUrl;
        request.id = data.id;
        request.flag = 0;
        fragment.imageUrl = null;
        fragment.uploadState = SubmissionBaseFragment.UploadState.IDLE;
        Toast.makeText(activity, fragment.getString(R.string.request_submitted), Toast.LENGTH_LONG).show();
        // The session reaches the activity with its id and image URL filled in, after the local
        // save.
        activity.addSession(request);
        activity.loadOwnerHistory();
    }

    @Override
    public void a(com.octo.android.robospice.d.a.e_2 exception)
    {
        fragment.loader.setVisibility(View.INVISIBLE);
        fragment.submitButton.setEnabled(true);
        fragment.retakeButton.setEnabled(true);
        String message = null;
        // A server message is read only when the cause is a b_2 whose a is non-null. Any other
        // failure leaves message null and gets the generic text.
        if (exception.getCause() instanceof com.google.a.a.b.a.b_2)
        {
            com.google.a.a.b.a.b_2 error = (com.google.a.a.b.a.b_2) exception.getCause();
            if (error.a != null)
            {
                message = error.a.message;
            }
        }
        // the server reports a lack of tokens with code 555
        if (message != null && message.contains("555:"))
        {
            message = fragment.getString(R.string.message_insufficient_token);
        }
        else
        {
            // In every other case, including a server message without 555:, the dialog shows
            // request_failed_description with the exception's localized message rather than the
            // server's text.
            message = fragment.getString(R.string.request_failed_description, exception.getLocalizedMessage());
        }
        AppUtils.showErrorDialog(message, new com.pelvofen.dialogs.OkClickListener()
        {
            @Override
            public void onOkClick()
            {
                // Pressing OK reloads the owner history, just as a successful submit does.
                activity.loadOwnerHistory();
            }
        }, activity);
    }
}
