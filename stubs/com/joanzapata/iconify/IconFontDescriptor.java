// Stand-in for Iconify 2.0's IconFontDescriptor: the font asset's file name (a) and its icons (b).
package com.joanzapata.iconify;

public interface IconFontDescriptor {

    String a();

    Icon[] b();
}
