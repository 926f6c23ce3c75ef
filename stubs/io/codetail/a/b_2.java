// Stand-in for CircularReveal's SupportAnimator: sets up and starts a platform animator; listeners
// are called at its end.
package io.codetail.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.Interpolator;

public class b_2 {

    /** Told when the animation ends. */
    public interface a_2 {
        void a();
    }

    private final Animator animator;

    b_2(Animator animator) {
        this.animator = animator;
    }

    public void a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /** Sets the duration in ms. */
    public void a(int duration) {
        animator.setDuration(duration);
    }

    public void a(final a_2 listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a();
            }
        });
    }

    /** Starts the animation. */
    public void a() {
        animator.start();
    }
}
