/*
 * Forwards taps on the session image to the activity's OnImageClickListener, and does nothing once
 * the fragment has detached and the listener has been cleared.
 */
package com.pelvofen.fragment;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {
        final EntryFragment owner;

        ImageClickListener(EntryFragment entryFragment) {
            this.owner = entryFragment;
        }

        @Override
        public final void onClick(View view) {
            if (this.owner.listener != null) {
                this.owner.listener.onImageClick();
            }
        }
    }
