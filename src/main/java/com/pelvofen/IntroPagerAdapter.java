/*
 * Pager adapter for the intro: four fixed pages, each a new fragment built for its position when
 * the FragmentPagerAdapter asks for it.
 */
package com.pelvofen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvofen.fragment.IntroFragment1;
import com.pelvofen.fragment.IntroFragment2;
import com.pelvofen.fragment.IntroFragment3;
import com.pelvofen.fragment.IntroFragment4;

final class IntroPagerAdapter extends FragmentPagerAdapter {

    IntroPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public final Fragment getItem(int position) {
        // Position 3, and any position other than 0 to 2, gives the fourth page.
        switch (position) {
            case 0:
                return new IntroFragment1();
            case 1:
                return new IntroFragment2();
            case 2:
                return new IntroFragment3();
            default:
                return new IntroFragment4();
        }
    }

    @Override
    public final int getCount() {
        // Must match the pages in getItem; raising it alone would repeat the fourth page.
        return 4;
    }
}
