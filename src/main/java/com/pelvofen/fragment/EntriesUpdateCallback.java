/*
 * Replaces the loading spinner with either the session list or the empty view once the entries
 * have arrived.
 */
package com.pelvofen.fragment;

import android.view.View;

import c.a.a.a.a.a_2;
import c.a.a.a.a.c_2;
import com.a.a.b_2;
import com.pelvofen.adapters.EntryAdapter;
import com.pelvofen.tutoring.model.TutoringSession;
import com.pelvofen.tutoring.model.TutoringSessionList;

import java.util.List;

final class EntriesUpdateCallback implements b_2 {
        final TutoringSessionList entries;
        final EntriesLoadCallback owner;

        EntriesUpdateCallback(EntriesLoadCallback owner, TutoringSessionList entries) {
            this.owner = owner;
            this.entries = entries;
        }

        @Override
        public final void a() {
            this.owner.fragment.spinner.setVisibility(View.GONE);
            List<TutoringSession> data = this.entries.data;
            // A null list and an empty list both lead to the empty view; for example, three
            // sessions show the RecyclerView and hide the empty view, while zero sessions show the
            // empty view.
            if ((data != null) && !data.isEmpty()) {
                this.owner.fragment.emptyView.setVisibility(View.GONE);
                this.owner.fragment.list.setVisibility(View.VISIBLE);
                EntryAdapter adapter = new EntryAdapter(this.owner.activity, data, this.owner.fragment);
                // The EntryAdapter is wrapped in a_2 and that in c_2 before being set; the
                // fragment is passed as the click listener so taps reach onEntryClick.
                a_2 animationAdapter = new a_2(adapter);
                c_2 wrappedAdapter = new c_2(animationAdapter);
                this.owner.fragment.list.setAdapter(wrappedAdapter);
                return;
            }
            this.owner.fragment.emptyView.setVisibility(View.VISIBLE);
            this.owner.fragment.list.setVisibility(View.GONE);
            // Clearing the adapter drops the rows of any earlier load from the hidden list.
            this.owner.fragment.list.setAdapter(null);
        }
    }
