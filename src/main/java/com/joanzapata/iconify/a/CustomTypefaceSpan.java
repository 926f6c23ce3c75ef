package com.joanzapata.iconify.a;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;
import android.view.animation.LinearInterpolator;

import com.joanzapata.iconify.Icon;

/**
 * Draws a single icon character in a Spanned text, optionally spinning it.
 */
public class CustomTypefaceSpan extends ReplacementSpan {

    /**
     * Shared by every instance; each call overwrites them before reading them.
     */
    private static final Rect b = new Rect();
    private static final Paint c = new Paint();

    private final Typeface e;
    private final float f, g;
    private final int h;
    private final String d;
    final boolean a;
    final ValueAnimator i;

    public CustomTypefaceSpan(Icon icon, Typeface typeface, float size, float scale, int color, boolean spin) {
        this.a = spin;
        this.d = String.valueOf(icon.b());
        this.e = typeface;
        this.f = size;
        this.g = scale;
        this.h = color;

        if (spin) {
            // One full turn every 2000 ms at constant speed, 180 degrees per second, repeating
            // without end.
            i = ValueAnimator.ofFloat(0, 360);
            i.setDuration(2000);
            i.setInterpolator(new LinearInterpolator());
            i.setRepeatCount(ValueAnimator.INFINITE);
            i.setRepeatMode(ValueAnimator.RESTART);
            i.start();
        } else {
            i = null;
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
        Paint.FontMetricsInt fm) {
        // Measures on a copy so the caller's paint stays unchanged; draw, by contrast, alters the
        // paint it receives.
        c.set(paint);
        a(c, e);
        c.getTextBounds(d, 0, 1, b);

        // Line metrics are set to the glyph's own bounds so the line height fits the icon.
        if (fm != null) {
            fm.ascent = b.top;
            fm.top = fm.ascent;
            fm.descent = b.bottom;
            fm.bottom = fm.descent;
        }

        return b.width();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float left, int top,
        int y, int bottom, Paint paint) {

        a(paint, e);
        paint.getTextBounds(d, 0, 1, b);
        // save and restore keep the rotation from affecting later drawing on this canvas.
        canvas.save();

        if (a) {
            // The angle is read at draw time, so the icon only turns while the view keeps
            // redrawing.
            final Float degrees = (Float) i.getAnimatedValue();
            final float px = left + b.centerX();
            // Rotates about the glyph centre; centerY is negative because the glyph sits above the
            // baseline y.
            final float py = y + b.centerY();
            canvas.rotate(degrees, px, py);
        }

        canvas.drawText(d, left, y, paint);
        canvas.restore();
    }

    private void a(Paint paint, Typeface typeface) {
        paint.setFakeBoldText(false);
        paint.setTextSkewX(0);
        paint.setTypeface(typeface);

        if (a) {
            paint.clearShadowLayer();
        }

        // A positive scale multiplies the current size, 14 px at 1.5 giving 21 px, and takes
        // priority over an absolute size.
        if (g > 0) {
            paint.setTextSize(paint.getTextSize() * g);
        } else if (f > 0) {
            paint.setTextSize(f);
        }

        // Integer.MAX_VALUE keeps the paint's own colour.
        if (h < Integer.MAX_VALUE) {
            paint.setColor(h);
        }
    }

}
