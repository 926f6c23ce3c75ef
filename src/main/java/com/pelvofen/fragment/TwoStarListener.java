/*
 * Click handler for the second star: sets the RateFragment's rating to 2 and shows stars one and
 * two full and the other three empty. All five star fields must already be assigned by
 * RateFragment.onViewChanged.
 */
package com.pelvofen.fragment;

import android.view.View;

import com.pelvofen.R;

final class TwoStarListener implements View.OnClickListener {
	final RateFragment fragment;

	TwoStarListener(RateFragment rateFragment) {
		this.fragment = rateFragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.rating = 2;
		this.fragment.star1.setText(R.string.star_full);
		this.fragment.star2.setText(R.string.star_full);
		this.fragment.star3.setText(R.string.star_empty);
		this.fragment.star4.setText(R.string.star_empty);
		this.fragment.star5.setText(R.string.star_empty);
	}
}
