package com.pelvofen.icons;

import com.joanzapata.iconify.a_2;
import com.joanzapata.iconify.c_2;

public final class AppIconFont implements c_2 {
    @Override
    public final String a() {
        // Font asset file whose glyphs the IconGlyph characters point into.
        return "hh.ttf";
    }

    @Override
    public final a_2 [] b() {
        // values() returns a new array on every call.
        return IconGlyph.values();
    }
}
