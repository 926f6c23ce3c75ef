/*
 * Displays the selected entry's image in a zoomable view. onViewChanged runs from onViewCreated,
 * binds the view and starts one load per view lifetime, guarded by the loaded flag from
 * ImageFragmentBase. Local paths are shown directly, network URLs go through
 * ImageDownloadCallback, and every image reaches the view through the main-thread post in
 * showImage.
 */
package com.pelvofen.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.f.a.aa;
import com.pelvofen.MainActivity;
import com.pelvofen.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.io.File;

public final class ImageFragment extends ImageFragmentBase
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();
    private android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Listener registration goes to whichever notifier is current, so lifecycleHelper is
        // swapped in first and the previous notifier is restored after super.onCreate, leaving
        // this fragment's listener on its own helper.
        OnViewChangedNotifier oldLifecycleHelper = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldLifecycleHelper);
    }

    @Override
    public final View findViewById(int id) {
        return null == rootView ? null : rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null and ImageFragmentBase does not override it,
        // so the fragment_image layout is inflated here without being attached to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_image, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // With the root cleared, findViewById returns null until the next onCreateView; super then
        // resets loaded, so the image loads again for the next view.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        imageView = (SubsamplingScaleImageView) hasViews.findViewById(R.id.image);
        if (!loaded) {
            MainActivity activity = (MainActivity) getActivity();
            String imageUrl = activity.selectedEntry.imageUrl;
            // Both "http" and "https" URLs take the network path; anything else, such as
            // "/sdcard/a.jpg", is read as a local file path.
            if (!imageUrl.startsWith("http")) {
                showImage(ImageSource.uri(Uri.fromFile(new File(imageUrl))));
            } else {
                aa request = new aa.a_2()
                        .a(imageUrl)
                        .a();
                httpClient.a(request).a(new ImageDownloadCallback(this, activity));
            }
            // Set as soon as the load starts, before any image arrives, so a second view change
            // does not start another load; the failure path of ImageDownloadCallback sets it back
            // to false.
            loaded = true;
        }
    }

    // The image may arrive on a background thread, so it is shown on the main thread.
    @Override
    public final void showImage(final ImageSource image) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Calls the base version directly, because calling showImage here would post again
                // and never reach the view.
                ImageFragment.super.showImage(image);
            }
        });
    }
}
