/*
 * Finishes the collapse of the details panel on Lollipop and later when the platform animator
 * ends. It hides the panel, shows the floating button again and clears detailsHiding, so
 * ZoomTouchListener can start another collapse.
 */
package com.pelvofen.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class DetailsHideAnimatorListener extends AnimatorListenerAdapter
{
    final SubmissionBaseFragment fragment;

    DetailsHideAnimatorListener(SubmissionBaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        fragment.detailsView.setVisibility(View.INVISIBLE);
        fragment.fab.setVisibility(View.VISIBLE);
        fragment.detailsHiding = false;
    }
}
