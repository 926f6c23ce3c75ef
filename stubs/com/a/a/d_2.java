// Stand-in for the end of EasyAndroidAnimations' FadeOutAnimation: hides the view, gives it back its
// alpha and calls the fade's listener.
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class d_2 extends AnimatorListenerAdapter {

    private final c_2 animation;
    private final float alpha;

    public d_2(c_2 animation, float alpha) {
        this.animation = animation;
        this.alpha = alpha;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        animation.a.setVisibility(View.INVISIBLE);
        animation.a.setAlpha(alpha);
        if (animation.d != null) {
            animation.d.a();
        }
    }
}
