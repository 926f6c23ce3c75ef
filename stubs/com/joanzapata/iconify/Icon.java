// Stand-in for Iconify 2.0's Icon: an icon's key (a) and its character in the icon font (b).
package com.joanzapata.iconify;

public interface Icon {

    String a();

    char b();
}
