/*
 * Adapts the PreferencesHelper single-event callback into a call to the main activity's onReady.
 */
package com.pelvofen;

final class MainCallback implements PreferencesHelper.SingleCallback {
    final MainActivity mainActivity;

    MainCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onEvent() {
        mainActivity.onReady();
    }
}
