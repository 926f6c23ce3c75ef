/*
 * Click handler for the third star: sets the RateFragment's rating to 3 and shows stars one to
 * three full and stars four and five empty. All five star fields must already be assigned by
 * RateFragment.onViewChanged.
 */
package com.pelvofen.fragment;

import android.view.View;

import com.pelvofen.R;

final class ThreeStarListener implements View.OnClickListener {
	final RateFragment fragment;

	ThreeStarListener(RateFragment rateFragment) {
		this.fragment = rateFragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.rating = 3;
		this.fragment.star1.setText(R.string.star_full);
		this.fragment.star2.setText(R.string.star_full);
		this.fragment.star3.setText(R.string.star_full);
		this.fragment.star4.setText(R.string.star_empty);
		this.fragment.star5.setText(R.string.star_empty);
	}
}
