/*
 * Draws one icon glyph in place of a text span, in a given typeface, size and color, optionally
 * spinning. getSize and draw each restyle a paint via applyCustomTypeFace and measure the glyph.
 * For spinning spans, the constructor starts an endless animator, and draw rotates the canvas by
 * the angle it currently holds.
 */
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
     * Shared by all instances; each call rewrites them before reading.
     */
    private static final Rect TEXT_BOUNDS = new Rect();
    private static final Paint LOCAL_PAINT = new Paint();

    private final Typeface typeface;
    private final float iconSizePx, iconSizeRatio;
    private final int iconColor;
    private final String glyph;
    final boolean rotate;
    final ValueAnimator rotationAnimator;

    public CustomTypefaceSpan(Icon icon, Typeface typeface, float size, float scale, int color, boolean spin) {
        this.rotate = spin;
        this.glyph = String.valueOf(icon.b());
        this.typeface = typeface;
        this.iconSizePx = size;
        this.iconSizeRatio = scale;
        this.iconColor = color;

        if (spin) {
            // A linear turn of 0 to 360 degrees every 2000 ms, repeating forever; 500 ms into a
            // turn, draw reads 90.
            rotationAnimator = ValueAnimator.ofFloat(0, 360);
            rotationAnimator.setDuration(2000);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotationAnimator.start();
        } else {
            rotationAnimator = null;
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
        Paint.FontMetricsInt fm) {
        // Works on a copy, so measuring leaves the caller's paint as it was.
        LOCAL_PAINT.set(paint);
        applyCustomTypeFace(LOCAL_PAINT, typeface);
        LOCAL_PAINT.getTextBounds(glyph, 0, 1, TEXT_BOUNDS);

        if (fm != null) {
            // Line height is fitted to the glyph's bounds, whose top is negative above the
            // baseline.
            fm.ascent = TEXT_BOUNDS.top;
            fm.top = fm.ascent;
            fm.descent = TEXT_BOUNDS.bottom;
            fm.bottom = fm.descent;
        }

        return TEXT_BOUNDS.width();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float left, int top,
        int y, int bottom, Paint paint) {

        // Unlike getSize, this restyles the paint passed in. Bounds are measured again because
        // another span may have overwritten the shared rect.
        applyCustomTypeFace(paint, typeface);
        paint.getTextBounds(glyph, 0, 1, TEXT_BOUNDS);
        canvas.save();

        if (rotate) {
            final Float degrees = (Float) rotationAnimator.getAnimatedValue();
            // The pivot is the glyph's centre. Bounds are relative to the text origin, so they are
            // offset by left and by the baseline y.
            final float px = left + TEXT_BOUNDS.centerX();
            final float py = y + TEXT_BOUNDS.centerY();
            canvas.rotate(degrees, px, py);
        }

        canvas.drawText(glyph, left, y, paint);
        canvas.restore();
    }

    private void applyCustomTypeFace(Paint paint, Typeface typeface) {
        paint.setFakeBoldText(false);
        paint.setTextSkewX(0);
        paint.setTypeface(typeface);

        if (rotate) {
            paint.clearShadowLayer();
        }

        // Ratio wins over absolute size: text size 40 with ratio 1.5 gives 60; ratio 0 and size 24
        // gives 24; both 0 keep the paint's size.
        if (iconSizeRatio > 0) {
            paint.setTextSize(paint.getTextSize() * iconSizeRatio);
        } else if (iconSizePx > 0) {
            paint.setTextSize(iconSizePx);
        }

        // Integer.MAX_VALUE means no color was given, so the paint keeps its own.
        if (iconColor < Integer.MAX_VALUE) {
            paint.setColor(iconColor);
        }
    }

}
