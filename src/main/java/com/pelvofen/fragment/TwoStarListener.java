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
		BaseRateFragment localRF = this.fragment;
		// Rating 2 fills stars 1 and 2 and empties stars 3 to 5. All five star views must be
		// non-null.
		localRF.rating = 2;
		localRF.star1.setText(R.string.star_full);
		localRF.star2.setText(R.string.star_full);
		localRF.star3.setText(R.string.star_empty);
		localRF.star4.setText(R.string.star_empty);
		localRF.star5.setText(R.string.star_empty);
	}
}
