/*
 * Indexes a font descriptor's icons by key and creates its typeface from the app's assets once, on
 * the first request.
 */
package com.joanzapata.iconify.a;

import android.content.Context;
import android.graphics.Typeface;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

import java.util.HashMap;
import java.util.Map;

public final class IconFontDescriptorWrapper {
    public final IconFontDescriptor iconFontDescriptor;
    public final Map<String, Icon> iconsByKey;

    private Typeface cachedTypeface;

    public IconFontDescriptorWrapper(IconFontDescriptor descriptor) {
        this.iconFontDescriptor = descriptor;
        this.iconsByKey = new HashMap<String, Icon>();
        for (Icon icon : descriptor.b()) {
            // An icon whose key is already present replaces the earlier one.
            this.iconsByKey.put(icon.a(), icon);
        }
    }

    public final Typeface getTypeface(Context context) {
        // Checked outside and again inside the lock, so concurrent first calls create one
        // typeface; later calls reuse it whatever context they pass.
        if (cachedTypeface != null) return cachedTypeface;
        synchronized (this) {
            if (cachedTypeface != null) return cachedTypeface;
            cachedTypeface = Typeface.createFromAsset(context.getAssets(), iconFontDescriptor.a());
            return cachedTypeface;
        }
    }

}
