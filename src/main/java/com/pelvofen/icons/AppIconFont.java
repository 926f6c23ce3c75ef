/*
 * Tells Iconify which font to use: the asset file name hh.ttf, with every IconGlyph constant as
 * its icons.
 */
package com.pelvofen.icons;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public final class AppIconFont implements IconFontDescriptor {
    @Override
    public final String a() {
        return "hh.ttf";
    }

    @Override
    public final Icon [] b() {
        return IconGlyph.values();
    }
}
