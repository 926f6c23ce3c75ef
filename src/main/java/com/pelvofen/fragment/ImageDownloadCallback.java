package com.pelvofen.fragment;

import android.net.Uri;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.f.a.ad;
import com.f.a.i;
import com.pelvofen.AppUtils;
import com.pelvofen.MainActivity;
import com.pelvofen.R;

import java.io.File;
import java.io.IOException;

final class ImageDownloadCallback implements i {
    final ImageFragmentBase fragment;
    final MainActivity activity;

    ImageDownloadCallback(ImageFragmentBase fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    // Writes the downloaded body to a cache file and shows it from there.
    @Override
    public final void a(ad response) throws IOException {
        // Only a 2xx body is an image; any other status fails as a lost connection does.
        if (response.c < 200 || response.c >= 300) {
            a(new IOException("HTTP " + response.c));
            return;
        }
        // Every download writes to this one cache file and replaces the previous image.
        File file = new File(activity.getCacheDir(), "tmp.jpg");
        g.h_2 source = null;
        g.y target = null;
        try {
            source = response.g.c();
            target = g.p.b(file);
            source.a(target);
            // Runs only after the whole body is copied. Both streams close even when copying or
            // showing throws.
            fragment.showImage(ImageSource.uri(Uri.fromFile(file)));
        } finally {
            if (source != null) source.close();
            if (target != null) target.close();
        }
    }

    // Tells the user, and marks the image as not loaded.
    @Override
    public final void a(IOException e) {
        fragment.loaded = false;
        AppUtils.showToast(activity, activity.getString(R.string.image_download_failed, e.getLocalizedMessage()));
    }
}
