// Stand-in for EasyAndroidAnimations' TransferAnimation: the view (a) that moves onto the destination
// (b) by c, d px, with interpolator e, duration f ms, end listener g and parent h; its caller runs
// it, ending with j.
package com.a.a;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public class i {

    public final View a;
    public View b;
    public int c, d;
    public TimeInterpolator e = new AccelerateDecelerateInterpolator();
    public long f = 500;
    public b_2 g;
    public ViewGroup h;

    public i(View view) {
        this.a = view;
    }
}
