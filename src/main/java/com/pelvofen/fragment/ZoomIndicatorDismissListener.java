/*
 * Set on the zoom hint's fade animator in ZoomTouchListener. Its a() removes the hint from layout
 * and stores zoomIndicatorShown as true, so showDetails stops showing it.
 */
package com.pelvofen.fragment;

import android.view.View;

final class ZoomIndicatorDismissListener implements com.a.a.b_2
{
    final SubmissionBaseFragment fragment;

    ZoomIndicatorDismissListener(SubmissionBaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void a()
    {
        fragment.zoomIndicator.setVisibility(View.GONE);
        fragment.prefs.field("zoomIndicatorShown").put(true);
    }
}
