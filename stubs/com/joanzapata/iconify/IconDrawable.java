// Stand-in for Iconify 2.0's IconDrawable: one icon drawn from its font, centred, in a colour.
package com.joanzapata.iconify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

public class IconDrawable extends Drawable {

    private static final int ACTION_BAR_ICON_SIZE_DP = 24;

    private final Context context;
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect glyphBounds = new Rect();
    private int size = -1;

    public IconDrawable(Context context, Icon icon) {
        this.context = context;
        this.text = String.valueOf(icon.b());
        paint.setTypeface(Iconify.find(icon).getTypeface(context));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
    }

    public IconDrawable colorRes(int colorRes) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        invalidateSelf();
        return this;
    }

    /** Sizes the icon as an action bar icon (24dp). */
    public IconDrawable actionBarSize() {
        size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ACTION_BAR_ICON_SIZE_DP,
                context.getResources().getDisplayMetrics()));
        setBounds(0, 0, size, size);
        invalidateSelf();
        return this;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        paint.setTextSize(bounds.height());
        paint.getTextBounds(text, 0, 1, glyphBounds);
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - glyphBounds.exactCenterY(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
