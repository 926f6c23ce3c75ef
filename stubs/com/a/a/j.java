// Stand-in for the end of EasyAndroidAnimations' TransferAnimation: calls the transfer's listener.
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class j extends AnimatorListenerAdapter {

    private final i animation;

    public j(i animation) {
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (animation.g != null) {
            animation.g.a();
        }
    }
}
