/*
 * Base for the rating fragment: holds the five star TextViews and the chosen rating, which stays 0
 * until a star is tapped; newInstance returns a RateFragment.
 */
package com.pelvofen.fragment;

import android.support.v4.app.Fragment;
import android.widget.TextView;

public class BaseRateFragment extends Fragment {
	public static BaseRateFragment newInstance() {
		return new RateFragment();
	}

	TextView star1;
	TextView star2;
	TextView star3;
	TextView star4;
	TextView star5;
	int rating = 0;
	boolean ratingSet;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ratingSet = false;
	}
}
