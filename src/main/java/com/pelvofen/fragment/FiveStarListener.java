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
		BaseRateFragment localRF = this.fragment;
		// Rating 5 fills every star. All five star views must be non-null.
		localRF.rating = 5;
		localRF.star1.setText(R.string.star_full);
		localRF.star2.setText(R.string.star_full);
		localRF.star3.setText(R.string.star_full);
		localRF.star4.setText(R.string.star_full);
		localRF.star5.setText(R.string.star_full);
	}
}
