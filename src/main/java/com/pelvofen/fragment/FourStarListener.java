/*
 * Click handler for the fourth star: sets the RateFragment's rating to 4 and shows stars one to
 * four full and star five empty. All five star fields must already be assigned by
 * RateFragment.onViewChanged.
 */
package com.pelvofen.fragment;

import android.view.View;

import com.pelvofen.R;

final class FourStarListener implements View.OnClickListener {
	final RateFragment fragment;

	FourStarListener(RateFragment rateFragment) {
		this.fragment = rateFragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.rating = 4;
		this.fragment.star1.setText(R.string.star_full);
		this.fragment.star2.setText(R.string.star_full);
		this.fragment.star3.setText(R.string.star_full);
		this.fragment.star4.setText(R.string.star_full);
		this.fragment.star5.setText(R.string.star_empty);
	}
}
