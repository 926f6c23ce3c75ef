// Stand-in for an EasyAndroidAnimations out animation: fades the view out, hides it, gives it back
// its alpha and calls the listener.
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class e_2 extends g_2 {

    private final View view;

    public e_2(View view) {
        this.view = view;
    }

    @Override
    public void a() {
        final float alpha = view.getAlpha();
        final ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, 0f);
        fade.setDuration(500);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.INVISIBLE);
                view.setAlpha(alpha);
                if (d != null) {
                    d.a();
                }
            }
        });
        fade.start();
    }
}
