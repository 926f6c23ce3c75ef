/*
 * Picasso transformation that cuts the centred square out of a bitmap and paints it through a
 * clamped shader as a filled, anti-aliased circle on a new ARGB bitmap of the same side.
 */
package com.pelvofen;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops a picture to the largest centred circle.
 */
public final class AvatarTransformation implements Transformation {
    @Override
    public final Bitmap transform(Bitmap source) {
        // The side is the shorter edge; e.g. 400x300 gives 300, so the square starts at
        // x=(400-300)/2=50, y=0.
        final int size = Math.min(source.getWidth(), source.getHeight());
        final Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        final Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // createBitmap can return the source itself when the crop covers all of it, and the source
        // is recycled just below anyway.
        if (square != source) {
            square.recycle();
        }
        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle();
        return result;
    }

    @Override
    public final String key() {
        // Fixed key, so every use of this transformation shares one cache key.
        return "avatar";
    }
}
