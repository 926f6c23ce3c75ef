// Stand-in for Iconify 2.0's Iconify: registers icon fonts and turns {key ...} markup into icons.
package com.joanzapata.iconify;

import android.content.Context;
import android.widget.TextView;

import com.joanzapata.iconify.a.IconFontDescriptorWrapper;
import com.joanzapata.iconify.a.c_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Iconify {

    /** The registered fonts; a font registered again replaces the earlier entry. */
    private static final List<IconFontDescriptorWrapper> fonts =
            new CopyOnWriteArrayList<IconFontDescriptorWrapper>();

    private Iconify() {
    }

    public static void with(IconFontDescriptor descriptor) {
        for (IconFontDescriptorWrapper font : fonts) {
            if (font.iconFontDescriptor.a().equals(descriptor.a())) {
                fonts.remove(font);
            }
        }
        fonts.add(new IconFontDescriptorWrapper(descriptor));
    }

    /** The text with each {key ...} of a registered icon shown as that icon (see c_2). */
    public static CharSequence compute(Context context, CharSequence text, TextView target) {
        return c_2.a(context, fonts, text, target);
    }

    /** The font that holds the icon. */
    static IconFontDescriptorWrapper find(Icon icon) {
        for (IconFontDescriptorWrapper font : fonts) {
            if (font.iconsByKey.containsValue(icon)) {
                return font;
            }
        }
        throw new IllegalStateException("No registered icon font holds " + icon.a());
    }
}
