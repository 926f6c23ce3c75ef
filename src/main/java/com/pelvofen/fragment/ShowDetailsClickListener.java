/*
 * Opens the details panel when the floating button is clicked by calling showDetails, which does
 * nothing if the panel is already visible.
 */
package com.pelvofen.fragment;

import android.view.View;

final class ShowDetailsClickListener implements View.OnClickListener
{
    final SubmissionBaseFragment fragment;

    ShowDetailsClickListener(SubmissionBaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.showDetails();
    }
}
