/*
 * Click handler for the fifth star: sets the RateFragment's rating to 5, the value
 * RateButtonListener sends, and shows all five stars full. All five star fields must already be
 * assigned, which RateFragment.onViewChanged does before attaching it.
 */
package com.pelvofen.fragment;

import android.view.View;

import com.pelvofen.R;

final class FiveStarListener implements View.OnClickListener {
	final RateFragment fragment;

	FiveStarListener(RateFragment rateFragment) {
		this.fragment = rateFragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.rating = 5;
		this.fragment.star1.setText(R.string.star_full);
		this.fragment.star2.setText(R.string.star_full);
		this.fragment.star3.setText(R.string.star_full);
		this.fragment.star4.setText(R.string.star_full);
		this.fragment.star5.setText(R.string.star_full);
	}
}
