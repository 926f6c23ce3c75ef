/*
 * Wraps a showFragment call for a fixed fragment in a Runnable, so the call can be posted and run
 * later.
 */
package com.pelvofen;

import android.support.v4.app.Fragment;

final class ShowFragmentTask implements Runnable {
    final MainActivity_ activity;
    final Fragment fragment;

    ShowFragmentTask(MainActivity_ activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        activity.showFragment(fragment);
    }
}
