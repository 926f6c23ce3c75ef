/*
 * Click handler for the first star: sets the RateFragment's rating to 1 and shows only star one
 * full, the other four empty. All five star fields must already be assigned by
 * RateFragment.onViewChanged.
 */
package com.pelvofen.fragment;

import android.view.View;

import com.pelvofen.R;

final class OneStarListener implements View.OnClickListener {
	final RateFragment fragment;

	OneStarListener(RateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.rating = 1;
		this.fragment.star1.setText(R.string.star_full);
		this.fragment.star2.setText(R.string.star_empty);
		this.fragment.star3.setText(R.string.star_empty);
		this.fragment.star4.setText(R.string.star_empty);
		this.fragment.star5.setText(R.string.star_empty);
	}
}
