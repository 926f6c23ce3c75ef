package com.joanzapata.iconify.a;

import android.support.v4.view.ViewCompat;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

/**
 * Redraws the view every animation frame while it is attached and still shows this builder's text;
 * otherwise stops re-posting and cancels the spinning icons' endless animators.
 */
public final class SpinRedrawLoop implements Runnable {
    final TextView a;
    final SpannableStringBuilder b;

    public SpinRedrawLoop(TextView view, SpannableStringBuilder builder) {
        this.a = view;
        this.b = builder;
    }

    @Override
    public final void run() {
        if (ViewCompat.isAttachedToWindow(a) && b.equals(a.getText())) {
            a.invalidate();
            ViewCompat.postOnAnimation(a, this);
        } else {
            System.out.println("Stopped because different");
            for (CustomTypefaceSpan span : b.getSpans(0, b.length(), CustomTypefaceSpan.class)) {
                if (span.a) span.i.cancel();
            }
        }
    }
}
