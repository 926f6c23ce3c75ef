// Stand-in for CircularReveal's ViewAnimationUtils: a circular reveal on the platform animator.
package io.codetail.a;

import android.view.View;
import android.view.ViewAnimationUtils;

public final class g_2 {

    private g_2() {
    }

    public static b_2 a(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return new b_2(ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
    }
}
