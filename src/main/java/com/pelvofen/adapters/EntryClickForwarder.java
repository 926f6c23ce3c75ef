/*
 * Turns a clicked adapter position into the matching TutoringSession from the list shared with
 * EntryAdapter and passes it to the entry click listener.
 */
package com.pelvofen.adapters;

import com.pelvofen.tutoring.model.TutoringSession;

import java.util.List;

final class EntryClickForwarder implements EntryAdapter.EntryViewHolder.OnItemClickListener {
    final EntryAdapter adapter;
    final EntryAdapter.OnEntryClickListener listener;
    final List entries;

    EntryClickForwarder(EntryAdapter adapter, EntryAdapter.OnEntryClickListener listener, List entries) {
        this.adapter = adapter;
        this.listener = listener;
        this.entries = entries;
    }

    @Override
    public final void onItemClick(int position) {
        // The raw List type needs this cast. A position past the end of the list throws.
        listener.onEntryClick((TutoringSession) entries.get(position));
    }
}
