// Stand-in for EasyAndroidAnimations' FadeOutAnimation: the view (a), interpolator (b), duration in
// ms (c) and end listener (d) of a fade-out that its caller runs, ending with d_2.
package com.a.a;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class c_2 {

    public final View a;
    public TimeInterpolator b = new AccelerateDecelerateInterpolator();
    public long c = 500;
    public b_2 d;

    public c_2(View view) {
        this.a = view;
    }
}
