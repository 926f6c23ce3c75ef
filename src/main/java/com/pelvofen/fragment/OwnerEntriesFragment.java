/*
 * Binds EntriesListFragment's list, empty view and spinner to the fragment_entries layout with the
 * androidannotations notifier pattern, and starts the first load. onCreate registers this fragment
 * with its own notifier and onCreateView inflates the layout. onViewCreated then triggers
 * onViewChanged, which looks up the views and, once per created view, configures the RecyclerView,
 * enables the options menu and loads the owner's entries.
 */
package com.pelvofen.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.a.a.a.h_2;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.pelvofen.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OwnerEntriesFragment extends EntriesListFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewLifecycle = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public final void onCreate(Bundle bundle) {
        // This fragment's notifier is current only during super.onCreate, so the registration
        // attaches to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewLifecycle);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_entries, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        this.rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewLifecycle.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        this.list = (RecyclerView) finder.findViewById(R.id.list);
        this.emptyView = (TextView) finder.findViewById(android.R.id.empty);
        this.spinner = (ShimmerFrameLayout) finder.findViewById(R.id.spinner);
        // loaded is reset in onDestroyView, so a recreated view sets up the list again and reloads
        // "BY_OWNER"; the views are looked up first because loadEntries changes their visibility.
        if (!this.loaded) {
            this.list.setHasFixedSize(true);
            this.list.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.list.setItemAnimator(new h_2());
            setHasOptionsMenu(true);
            super.loadEntries("BY_OWNER");
            this.loaded = true;
        }
    }
}
