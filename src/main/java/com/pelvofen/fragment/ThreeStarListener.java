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
		BaseRateFragment localRF = this.fragment;
		// Rating 3 fills stars 1 to 3 and empties stars 4 and 5. All five star views must be
		// non-null.
		localRF.rating = 3;
		localRF.star1.setText(R.string.star_full);
		localRF.star2.setText(R.string.star_full);
		localRF.star3.setText(R.string.star_full);
		localRF.star4.setText(R.string.star_empty);
		localRF.star5.setText(R.string.star_empty);
	}
}
