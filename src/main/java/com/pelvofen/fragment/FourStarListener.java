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
		BaseRateFragment localRF = this.fragment;
		// Rating 4 fills stars 1 to 4 and empties star 5. All five star views must be non-null.
		localRF.rating = 4;
		localRF.star1.setText(R.string.star_full);
		localRF.star2.setText(R.string.star_full);
		localRF.star3.setText(R.string.star_full);
		localRF.star4.setText(R.string.star_full);
		localRF.star5.setText(R.string.star_empty);
	}
}
