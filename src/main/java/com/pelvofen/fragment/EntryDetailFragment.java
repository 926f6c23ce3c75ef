/*
 * Shows one tutoring session, the one held in MainActivity.selectedEntry, with its image, level,
 * subject, status and a chat with the other party. The EntryFragment subclass binds the views and
 * initialises the chat widgets; onResume then registers the message list and typing indicator with
 * the Layer client and calls bindEntry, and onPause undoes those registrations. bindEntry picks
 * from the signed-in username, the session's tutor and its flag which of the accept button, reject
 * button, composer and status are visible.
 */
package com.pelvofen.fragment;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.pelvofen.AppUtils;
import com.pelvofen.AvatarTransformation;
import com.pelvofen.MainActivity;
import com.pelvofen.layer.LayerClientHolder;
import com.pelvofen.tutoring.model.TutoringSession;
import com.calroto.atlas.AtlasMessageComposer;
import com.calroto.atlas.AtlasMessagesList;
import com.calroto.atlas.AtlasTypingIndicator;
import com.calroto.sdk.LayerClient;
import com.calroto.sdk.messaging.Conversation;

import java.io.File;

public class EntryDetailFragment extends Fragment {
    private static final String TAG = EntryDetailFragment.class.getSimpleName();
    Button acceptButton;
    TextView status;
    public ViewGroup topContainer;
    ImageView avatar;
    TextView subject;
    Button rejectButton;
    ImageView image;
    FrameLayout waitFrame;
    TextView level;
    TextView name;
    FrameLayout listFrame;
    LayerClientHolder layerHolder;
    AtlasMessageComposer composer;
    boolean loaded;
    AtlasMessagesList messagesList;
    AtlasTypingIndicator typingIndicator;
    OnImageClickListener listener;

    /**
     * Returns the generated EntryFragment subclass; the holder must be set before the view is
     * created, because onViewChanged and onResume read its client.
     */
    public static EntryDetailFragment newInstance(LayerClientHolder layerClientHolder) {
        EntryDetailFragment fragment = new EntryFragment();
        fragment.layerHolder = layerClientHolder;
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregistration in onPause, so the list and indicator are registered only
        // while the fragment is resumed; bindEntry runs after registration and sets the
        // conversation.
        LayerClient layerClient = this.layerHolder.client;
        layerClient.registerEventListener(this.messagesList);
        layerClient.registerTypingIndicator(this.typingIndicator);
        this.messagesList.setItemLongClickListener(new MessageLongClickListener(this));
        bindEntry();
    }

    /**
     * Reads the session from the activity on every call, so calling it again after selectedEntry
     * changes refreshes the screen; with a null entry no view is changed.
     */
    public final void bindEntry() {
        MainActivity activity = (MainActivity) getActivity();
        TutoringSession entry = activity.selectedEntry;
        String username = activity.authManager.getUsername();
        if (entry != null) {
            Picasso picasso = Picasso.with(activity);
            RequestCreator imageRequest;
            String imageUrl = entry.imageUrl;
            // Values starting with "http" are loaded as remote URLs through fixLocalhostUrl; any
            // other value is loaded as a local file path.
            if (imageUrl.startsWith("http")) {
                imageRequest = picasso.load(AppUtils.fixLocalhostUrl(imageUrl));
            } else {
                imageRequest = picasso.load(Uri.fromFile(new File(imageUrl)));
            }
            imageRequest.fit();
            imageRequest.centerCrop().into(this.image, null);
            this.level.setText(AppUtils.getStringByName(activity, entry.level));
            this.subject.setText(AppUtils.getStringByName(activity, entry.subject));
            this.status.setText(AppUtils.buildStatusText(activity, username, entry));
            String tutor = entry.tutor;
            if (tutor != null) {
                this.listFrame.setVisibility(View.VISIBLE);
                this.waitFrame.setVisibility(View.GONE);
                // The submitter comes first and the tutor second, passed with the session id and
                // whether the viewer is the tutor.
                String[] participants = new String[2];
                participants[0] = entry.username;
                participants[1] = tutor;
                Conversation conversation = this.layerHolder.getOrCreateConversation(participants, entry.id.longValue(), username.equals(tutor));
                // If no conversation comes back, the three chat views keep whatever conversation
                // they had.
                if (conversation != null) {
                    this.messagesList.setConversation(conversation);
                    this.typingIndicator.setConversation(conversation);
                    this.composer.setConversation(conversation);
                }
                // The tutor sees the submitter's avatar and name and gets only the reject button;
                // the submitter, further down, sees the tutor and gets only the accept button.
                if (username.equals(tutor)) {
                    Picasso.with(activity).load("https://graph.facebook.com/" + AppUtils.stripPrefix(entry.username) + "/picture?type=large").transform(new AvatarTransformation()).into(this.avatar, null);
                    this.name.setText(entry.submitterName);
                    // Flags 0 and 10 keep the chat open with the reject button; any other flag
                    // hides all controls and shows the status instead. For example, a tutor
                    // viewing a session with flag 10 gets the reject button and the composer.
                    if ((entry.flag == 0) || (entry.flag == 10)) {
                        this.status.setVisibility(View.GONE);
                        this.acceptButton.setVisibility(View.GONE);
                        this.rejectButton.setVisibility(View.VISIBLE);
                        this.typingIndicator.setVisibility(View.VISIBLE);
                        this.composer.setVisibility(View.VISIBLE);
                    } else {
                        this.status.setVisibility(View.VISIBLE);
                        this.acceptButton.setVisibility(View.GONE);
                        this.rejectButton.setVisibility(View.GONE);
                        this.typingIndicator.setVisibility(View.GONE);
                        this.composer.setVisibility(View.GONE);
                    }
                    return;
                }
                Picasso.with(activity).load("https://graph.facebook.com/" + AppUtils.stripPrefix(tutor) + "/picture?type=large").transform(new AvatarTransformation()).into(this.avatar, null);
                this.name.setText(entry.tutorName);
                // The same flag rule as in the tutor branch, but the accept button is offered
                // instead of reject.
                if ((entry.flag == 0) || (entry.flag == 10)) {
                    this.status.setVisibility(View.GONE);
                    this.acceptButton.setVisibility(View.VISIBLE);
                    this.rejectButton.setVisibility(View.GONE);
                    this.typingIndicator.setVisibility(View.VISIBLE);
                    this.composer.setVisibility(View.VISIBLE);
                    return;
                }
                this.status.setVisibility(View.VISIBLE);
                this.acceptButton.setVisibility(View.GONE);
                this.rejectButton.setVisibility(View.GONE);
                this.typingIndicator.setVisibility(View.GONE);
                this.composer.setVisibility(View.GONE);
                return;
            }
            // Reached only when the entry has no tutor: the wait frame replaces the chat, and the
            // visibility of the typing indicator and composer is left as it was.
            this.listFrame.setVisibility(View.GONE);
            this.waitFrame.setVisibility(View.VISIBLE);
            this.status.setVisibility(View.VISIBLE);
            this.acceptButton.setVisibility(View.GONE);
            this.rejectButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Clears the long-click listener and unregisters in the reverse order of onResume, all
        // before super.onPause.
        this.messagesList.setItemLongClickListener(null);
        LayerClient layerClient = this.layerHolder.client;
        layerClient.unregisterTypingIndicator(this.typingIndicator);
        layerClient.unregisterEventListener(this.messagesList);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that the next view created initialises the chat widgets again in onViewChanged.
        this.loaded = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnImageClickListener; otherwise attaching fails
            // with a ClassCastException that names the activity.
            this.listener = (OnImageClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement listener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    public interface OnImageClickListener {
        void onImageClick();
    }
}
