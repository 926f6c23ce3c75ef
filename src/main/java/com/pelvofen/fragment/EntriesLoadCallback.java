/*
 * Receives the TutoringSessionList requested by loadEntries and passes it on: an
 * EntriesUpdateCallback holding the list is set as the d field of an e_2 built around the
 * fragment's spinner, and then that e_2's a() is called. The fragment and activity kept here are
 * what EntriesUpdateCallback reads to fill the list.
 */
package com.pelvofen.fragment;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.a.a.e_2;
import com.a.a.g_2;
import com.pelvofen.requests.RequestFailureListener;
import com.pelvofen.tutoring.model.TutoringSessionList;

final class EntriesLoadCallback extends RequestFailureListener {
    final FragmentActivity activity;
    final EntriesListFragment fragment;

    EntriesLoadCallback(EntriesListFragment fragment, Context context, String requestName, FragmentActivity activity) {
        super(context, requestName);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void a(Object object) {
        TutoringSessionList entries = (TutoringSessionList) object;
        g_2 updateTask = new e_2(this.fragment.spinner);
        updateTask.d = new EntriesUpdateCallback(this, entries);
        updateTask.a();
    }
}
