/*
 * RecyclerView adapter that shows tutoring sessions. Each row gets its level and subject as string
 * resources looked up by name, a status text built for the signed-in user, and an image loaded
 * with Picasso. The username is read once in the constructor from the activity, which must
 * implement SessionHost. A tap goes from the view holder, as an adapter position, to an
 * EntryClickForwarder, which takes the session from the same list and hands it to the caller's
 * OnEntryClickListener.
 */
package com.pelvofen.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.pelvofen.R;
import com.pelvofen.AppUtils;
import com.pelvofen.SessionHost;
import com.pelvofen.tutoring.model.TutoringSession;

import java.util.List;

public final class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.EntryViewHolder> {
    private final Activity activity;
    /**
     * Held by reference and shared with the click forwarder, so both read the same list. Any
     * change to it needs a matching notify call, or positions and items drift apart.
     */
    private final List<TutoringSession> entries;
    /**
     * Cached at construction, so a later change of user is not reflected in the status texts.
     */
    private final String username;
    private final EntryViewHolder.OnItemClickListener clickForwarder;

    @Override
    public final void onBindViewHolder(EntryViewHolder viewHolder, int position) {
        final TutoringSession entry = entries.get(position);
        viewHolder.levelView.setText(AppUtils.getStringByName(activity, entry.level));
        viewHolder.subjectView.setText(AppUtils.getStringByName(activity, entry.subject));
        viewHolder.statusView.setText(AppUtils.buildStatusText(activity, username, entry));
        // fit waits until the ImageView is measured and scales to its size, and centerCrop fills
        // it by cropping. The null callback means load success and failure are not observed.
        final RequestCreator request = Picasso.with(activity).load(AppUtils.getImageUrl(entry.imageUrl));
        request.fit();
        request.centerCrop().into(viewHolder.imageView, null);
    }

    @Override
    public final EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_entry, parent, false);
        return new EntryViewHolder(view, clickForwarder);
    }

    @Override
    public final int getItemCount() {
        return entries.size();
    }

    public EntryAdapter(Activity activity, List<TutoringSession> entries, OnEntryClickListener onEntryClickListener) {
        this.activity = activity;
        this.entries = entries;
        // Throws ClassCastException if the activity does not implement SessionHost.
        this.username = ((SessionHost) activity).getAuthManager().getUsername();
        this.clickForwarder = new EntryClickForwarder(this, onEntryClickListener, entries);
    }

    public interface OnEntryClickListener {
        void onEntryClick(TutoringSession entry);
    }

    public static final class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final OnItemClickListener listener;
        TextView levelView;
        TextView subjectView;
        ImageView imageView;
        TextView statusView;

        EntryViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            levelView = (TextView) itemView.findViewById(R.id.level);
            subjectView = (TextView) itemView.findViewById(R.id.subject);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            statusView = (TextView) itemView.findViewById(R.id.status);
            // The holder is its own click listener and turns the tap into an adapter position.
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            // No position while the item is being removed or the list rebound; the tap is dropped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        }

        /**
         * Interface definition for a callback to be invoked when an item in this
         * RecyclerView has been clicked.
         */
        interface OnItemClickListener {

            /**
             * Callback method to be invoked when an item in this RecyclerView has
             * been clicked.
             *
             * @param position The position in the items of the item that was clicked.
             */
            void onItemClick(int position);
        }
    }
}
