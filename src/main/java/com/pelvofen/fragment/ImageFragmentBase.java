/*
 * Holds the image view, loaded flag and client shared with ImageFragment, the one type newInstance
 * creates. showImage needs imageView bound first, and onDestroyView clears loaded so a new view
 * reloads.
 */
package com.pelvofen.fragment;

import android.support.v4.app.Fragment;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.f.a.x;

public class ImageFragmentBase extends Fragment {
	SubsamplingScaleImageView imageView;
	boolean loaded;
	final x httpClient = new x();

	public static ImageFragmentBase newInstance() {
		return new ImageFragment();
	}

	void showImage(ImageSource image) {
		imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
		imageView.setMaxScale(8);
		imageView.setImage(image);
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }

}
