package com.calroto.sdk.query;

import android.net.Uri;

/**
 * Keeps the results of a query for a list view, refreshed when the objects change. Made by
 * LayerClient.newListViewController; execute() runs the query.
 */
public abstract class ListViewController<T extends Queryable> {

    public interface Callback {
        void onQueryDataSetChanged(ListViewController controller);
    }

    public abstract ListViewController execute();

    public abstract ListViewController<T> setQuery(Query<T> query);

    public abstract int getItemCount();

    public abstract T getItem(int position);

    public abstract int getPosition(T item);

    public abstract int getPosition(T item, int startPosition);

    public abstract Uri getItemId(int position);
}
