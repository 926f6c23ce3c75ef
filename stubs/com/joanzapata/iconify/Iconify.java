// Stand-in for Iconify 2.0's Iconify: registers icon fonts and turns {key ...} markup into icons.
package com.joanzapata.iconify;

import android.content.Context;
import android.widget.TextView;

import com.joanzapata.iconify.a.b_2;
import com.joanzapata.iconify.a.c_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Iconify {

    /** The registered fonts; a font registered again replaces the earlier entry. */
    private static final List<b_2> fonts = new CopyOnWriteArrayList<b_2>();

    private Iconify() {
    }

    public static void with(IconFontDescriptor descriptor) {
        for (b_2 font : fonts) {
            if (font.a.a().equals(descriptor.a())) {
                fonts.remove(font);
            }
        }
        fonts.add(new b_2(descriptor));
    }

    /** The text with each {key ...} of a registered icon shown as that icon (see c_2). */
    public static CharSequence compute(Context context, CharSequence text, TextView target) {
        return c_2.a(context, fonts, text, target);
    }

    /** The font that holds the icon. */
    static b_2 find(Icon icon) {
        for (b_2 font : fonts) {
            if (font.b.containsValue(icon)) {
                return font;
            }
        }
        throw new IllegalStateException("No registered icon font holds " + icon.a());
    }
}
