package com.joanzapata.iconify.a;

import android.support.v4.view.ViewCompat;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

/**
 * Redraws the view every animation frame while it is attached and still shows this builder's text;
 * otherwise stops re-posting and cancels the spinning icons' endless animators.
 */
public final class SpinRedrawLoop implements Runnable {
    final TextView view;
    final SpannableStringBuilder builder;

    public SpinRedrawLoop(TextView view, SpannableStringBuilder builder) {
        this.view = view;
        this.builder = builder;
    }

    @Override
    public final void run() {
        if (ViewCompat.isAttachedToWindow(view) && builder.equals(view.getText())) {
            view.invalidate();
            ViewCompat.postOnAnimation(view, this);
        } else {
            System.out.println("Stopped because different");
            for (CustomTypefaceSpan span : builder.getSpans(0, builder.length(), CustomTypefaceSpan.class)) {
                if (span.rotate) span.rotationAnimator.cancel();
            }
        }
    }
}
