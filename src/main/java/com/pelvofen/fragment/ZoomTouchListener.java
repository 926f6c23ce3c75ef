/*
 * Reacts to each touch on the captured image. It collapses a visible details panel with a reverse
 * circular reveal, using the compat animator below Lollipop and the platform one from Lollipop on.
 * The end listeners of those animators hide the panel and restore the floating button. On the
 * first touch it also starts fading the zoom hint.
 */
package com.pelvofen.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

final class ZoomTouchListener implements View.OnTouchListener
{
    final SubmissionBaseFragment fragment;

    ZoomTouchListener(SubmissionBaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // collapse the details panel with a reverse circular reveal
        if (!fragment.detailsHiding && fragment.detailsView.getVisibility() == View.VISIBLE)
        {
            // Set before the animation starts so touches arriving while it runs don't start
            // another; the end listeners clear it.
            fragment.detailsHiding = true;
            // Same centre and radius as in showDetails, now shrinking from size to 0, with 100
            // passed where showDetails passes 200.
            int cx = fragment.detailsView.getRight(), cy = fragment.detailsView.getBottom(), size = Math.max(fragment.detailsView.getWidth(), fragment.detailsView.getHeight());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                final io.codetail.a.b_2 builder = io.codetail.a.g_2.a(fragment.detailsView, cx, cy, size, 0);
                builder.a(new AccelerateDecelerateInterpolator());
                builder.a(100);
                builder.a(new RevealEndListener(fragment));
                builder.a();
            }
            else
            {
                final Animator animator = ViewAnimationUtils.createCircularReveal(fragment.detailsView, cx, cy, size, 0);
                animator.addListener(new DetailsHideAnimatorListener(fragment));
                animator.start();
            }
        }

        // fade out the zoom hint
        if (!fragment.zoomIndicatorHiding)
        {
            // Never cleared anywhere, so the fade below starts at most once per fragment.
            fragment.zoomIndicatorHiding = true;
            final com.a.a.c_2 animator = new com.a.a.c_2(fragment.zoomIndicator);
            animator.d = new ZoomIndicatorDismissListener(fragment);
            float alpha = animator.a.getAlpha();
            AnimatorSet set = new AnimatorSet();
            // The view's alpha animates to 0, using the c_2 object's b and c for setInterpolator
            // and setDuration.
            set.play(ObjectAnimator.ofFloat(animator.a, View.ALPHA, 0.0F));
            set.setInterpolator(animator.b);
            set.setDuration(animator.c);
            set.addListener(new com.a.a.d_2(animator, alpha));
            set.start();
        }
        // Returning false leaves the touch unconsumed, so the image view's own zoom and pan
        // handling still receives it.
        return false;
    }
}
