/*
 * Inflates the fragment_intro4 layout for the fourth intro screen, without attaching it to the
 * container, and has no other behaviour or state.
 */
package com.pelvofen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvofen.R;

public final class IntroFragment4 extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro4, container, false);
    }
}
