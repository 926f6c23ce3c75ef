/*
 * Infers whether the soft keyboard is open from global layout changes of the main activity's
 * drawer layout. It hides the messages fragment's top container while the keyboard is up and shows
 * it again when the keyboard closes. The shared keyboardVisible flag on the activity makes each
 * change act once.
 */
package com.pelvofen;

import android.view.View;
import android.view.ViewTreeObserver;

import com.pelvofen.fragment.EntryDetailFragment;

final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity mainActivity;

    KeyboardVisibilityListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onGlobalLayout() {
        // A height difference above 80 pixels is taken as the soft keyboard being shown.
        final int diff = mainActivity.drawerLayout.getRootView().getHeight()
                - mainActivity.drawerLayout.getHeight();
        // Example: a root height of 1920 and a drawer height of 1200 give a diff of 720, so the
        // keyboard counts as shown. The null check covers a fragment whose view does not exist
        // yet.
        if (diff > 80 && !mainActivity.keyboardVisible) {
            mainActivity.keyboardVisible = true;
            final EntryDetailFragment fragment = mainActivity.messagesFragment;
            if (fragment.topContainer != null) {
                fragment.topContainer.setVisibility(View.GONE);
            }
        } else if (diff <= 80 && mainActivity.keyboardVisible) {
            mainActivity.keyboardVisible = false;
            final EntryDetailFragment fragment = mainActivity.messagesFragment;
            if (fragment.topContainer != null) {
                fragment.topContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
