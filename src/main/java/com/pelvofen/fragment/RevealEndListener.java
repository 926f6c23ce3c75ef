/*
 * Serves as the listener of the pre-Lollipop collapse started in ZoomTouchListener. Its a() hides
 * the details panel, shows the floating button and clears detailsHiding.
 */
package com.pelvofen.fragment;

import android.view.View;

final class RevealEndListener implements io.codetail.a.b_2.a_2
{
    final SubmissionBaseFragment fragment;

    RevealEndListener(SubmissionBaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void a()
    {
        fragment.detailsView.setVisibility(View.INVISIBLE);
        fragment.fab.setVisibility(View.VISIBLE);
        fragment.detailsHiding = false;
    }
}
