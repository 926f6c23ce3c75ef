/*
 * Handles a click on the take button by calling the fragment's retake(), the same call the retake
 * button makes.
 */
package com.pelvofen.fragment;

import android.view.View;

final class TakeClickListener implements View.OnClickListener
{
    final SubmissionFragment fragment;

    TakeClickListener(SubmissionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.retake();
    }
}
