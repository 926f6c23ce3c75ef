package com.pelvofen.fragment;

import android.net.Uri;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.f.a.ad;
import com.f.a.i;
import com.pelvofen.MainActivity;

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

    @Override
    public final void a(IOException req) {
    }
}
