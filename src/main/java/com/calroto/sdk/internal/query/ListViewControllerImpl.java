/*
 * Keeps an ordered list of item URIs produced by running a query through the client, for a list
 * view to read by position. refresh runs the query on a background thread, registers this object
 * as a change listener on the first call, and hands the ids to setItems, which swaps the list on
 * the callback thread and notifies the callback. Change events re-run the query when they pass the
 * optional attribute filter. queryLock guards the query and itemLock guards the list, so readers,
 * setQuery and refreshes can run on different threads.
 */
package com.calroto.sdk.internal.query;

import android.net.Uri;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.changes.LayerChange;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.internal.LayerClientImpl;
import com.calroto.sdk.internal.utils.Utils;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.query.ListViewController;
import com.calroto.sdk.query.Query;
import com.calroto.sdk.query.Queryable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ListViewControllerImpl<Tquery extends Queryable> extends com.calroto.sdk.query.ListViewController<Tquery>
        implements LayerChangeEventListener.BackgroundThread.Weak {

    private final Set<String> attributeNames;
    final ListViewController.Callback callback;
    final LayerClient client;

    private Query<Tquery> query;
    /**
     * Set by the first refresh, so the controller registers as a listener once however many times
     * refresh runs.
     */
    final AtomicBoolean registered = new AtomicBoolean(false);
    private final Object queryLock = new Object();
    /**
     * Guards items; setItems replaces the whole list rather than changing it, so a reader under
     * the lock sees either the old or the new results.
     */
    final Object itemLock = new Object();
    List<Uri> items = new ArrayList<Uri>();

    @Override
    public ListViewController execute() {
        return refresh();
    }

    public ListViewControllerImpl(LayerClient client, Query<Tquery> query,
                                  Set<String> attributeNames, ListViewController.Callback callback) {
        this.client = client;
        this.query = query;
        this.attributeNames = attributeNames;
        this.callback = callback;
    }

    /**
     * The ids reach items only later on the callback thread, so getItemCount may still give the
     * old size right after this returns.
     */
    public ListViewControllerImpl<Tquery> refresh() {
        ((LayerClientImpl) client).runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<Uri> ids = queryIds();
                if (registered.compareAndSet(false, true)) {
                    client.registerEventListener(ListViewControllerImpl.this);
                }

                setItems(ids);
            }
        });
        return this;
    }

    @Override
    public com.calroto.sdk.query.ListViewController<Tquery> setQuery(Query<Tquery> query) {
        synchronized (queryLock) {
            this.query = query;
            return this;
        }
    }

    /**
     * Holding queryLock through the query makes setQuery wait for a running query to finish.
     */
    final List<Uri> queryIds() {
        synchronized (queryLock) {
            // A null query yields an empty list, which setItems then publishes.
            return query == null ? new ArrayList<Uri>() : client.executeQueryForIds(query);
        }
    }

    @Override
    public int getItemCount() {
        synchronized (itemLock) {
            return items.size();
        }
    }

    @Override
    public Tquery getItem(int position) {
        Uri itemId;
        synchronized (itemLock) {
            // An out-of-range position yields null instead of an exception.
            if (position < 0 || position >= items.size()) return null;
            itemId = items.get(position);
        }
        if (itemId == null) return null;
        // Resolved outside itemLock, so a slow client lookup does not hold up setItems.
        return (Tquery) client.get(itemId);
    }

    @Override
    public int getPosition(Tquery item) {
        synchronized (itemLock) {
            // Compares the item's id with the stored URIs; List.indexOf gives -1 when the item is
            // not in the current results.
            return items.indexOf(item.getId());
        }
    }

    @Override
    public int getPosition(Tquery item, int startPosition) {
        synchronized (itemLock) {
            return Utils.indexOf(items, item.getId(), startPosition);
        }
    }

    @Override
    public Uri getItemId(int position) {
        synchronized (itemLock) {
            return position < 0 || position >= items.size() ? null : items.get(position);
        }
    }

    @Override
    public void onEventAsync(LayerChangeEvent event) {
        boolean refresh = (attributeNames == null); // No filter defined; always refresh
        if (!refresh) {
            // Filter defined. Refresh on any non-update change, or on an update to a filtered attribute
            refresh = false;
            // Example: with attributeNames {"name"}, a batch holding only an UPDATE of another
            // attribute causes no refresh, while any non-UPDATE change or an update of "name"
            // causes one.
            for (LayerChange change : event.getChanges()) {
                if (change.getChangeType() != LayerChange.Type.UPDATE) {
                    refresh = true;
                } else if (attributeNames.contains(change.getAttributeName())) {
                    refresh = true;
                }
            }
        }

        if (refresh) {
            ((LayerClientImpl) client).runInBackground(new Runnable() {
                @Override
                public void run() {
                    // The whole query is re-run instead of patching items from the event's
                    // changes.
                    final List<Uri> ids = queryIds();
                    setItems(ids);
                }
            });
        }
    }


    final void setItems(final List<Uri> items) {
        // Null results leave the current items unchanged; an empty result clears them
        if (items == null) return;
        ((LayerClientImpl) client).runOnCallbackThread(new Runnable() {
            @Override
            public void run() {
                synchronized (itemLock) {
                    // The callback runs while itemLock is held, so count and items it reads match
                    // this new list.
                    ListViewControllerImpl.this.items = items;
                    callback.onQueryDataSetChanged(ListViewControllerImpl.this);
                }
            }
        });
    }

}
