package com.joanzapata.iconify.a;

import android.content.Context;
import android.graphics.Typeface;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

import java.util.HashMap;
import java.util.Map;

public final class IconFontDescriptorWrapper {
    public final IconFontDescriptor a;
    public final Map<String, Icon> b;

    private Typeface c;

    public IconFontDescriptorWrapper(IconFontDescriptor descriptor) {
        this.a = descriptor;
        this.b = new HashMap<String, Icon>();
        // Icons are keyed by a(); a later icon with the same key replaces an earlier one.
        for (Icon icon : descriptor.b()) {
            this.b.put(icon.a(), icon);
        }
    }

    /**
     * The typeface is loaded from assets on the first call only; later calls ignore the context.
     */
    public final Typeface a(Context context) {
        if (c != null) return c;
        synchronized (this) {
            if (c != null) return c;
            c = Typeface.createFromAsset(context.getAssets(), a.a());
            return c;
        }
    }

}
