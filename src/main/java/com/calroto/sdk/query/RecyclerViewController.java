/*
 * Declares the finer callback of a query controller backed by a RecyclerView, where each position
 * is an index into the controller's results.
 */
package com.calroto.sdk.query;

/**
 * A ListViewController that reports each insert, remove, move and change, for a RecyclerView
 * adapter. Made by LayerClient.newRecyclerViewController.
 */
public abstract class RecyclerViewController<T extends Queryable> extends ListViewController<T> {

    /**
     * Each method matches one of RecyclerView.Adapter's notify methods by name and arguments, so
     * an adapter can pass each call straight on.
     */
    public interface Callback {
        void onQueryDataSetChanged(RecyclerViewController controller);

        void onQueryItemChanged(RecyclerViewController controller, int position);

        void onQueryItemRangeChanged(RecyclerViewController controller, int positionStart, int itemCount);

        void onQueryItemInserted(RecyclerViewController controller, int position);

        void onQueryItemRangeInserted(RecyclerViewController controller, int positionStart, int itemCount);

        void onQueryItemRemoved(RecyclerViewController controller, int position);

        void onQueryItemRangeRemoved(RecyclerViewController controller, int positionStart, int itemCount);

        void onQueryItemMoved(RecyclerViewController controller, int fromPosition, int toPosition);
    }
}
