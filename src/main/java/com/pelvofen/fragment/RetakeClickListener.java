/*
 * Forwards a click on the retake button to the fragment's retake(), which reaches the host's
 * RetakeListener only while one is attached.
 */
package com.pelvofen.fragment;

import android.view.View;

final class RetakeClickListener implements View.OnClickListener
{
    final SubmissionFragment fragment;

    RetakeClickListener(SubmissionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.retake();
    }
}
