/*
 * Binds EntryDetailFragment's fields to the fragment_entry layout with the androidannotations
 * view-notifier pattern. onCreate attaches this fragment to its own notifier, onCreateView
 * inflates the layout, and onViewCreated notifies that notifier, which calls onViewChanged.
 * onViewChanged looks up each view, attaches the click listeners and, once per created view,
 * initialises the chat widgets. Because all of this happens in onViewCreated, the fields are set
 * before onResume uses them.
 */
package com.pelvofen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvofen.R;
import com.calroto.atlas.AtlasMessageComposer;
import com.calroto.atlas.AtlasMessagesList;
import com.calroto.atlas.AtlasTypingIndicator;
import com.calroto.sdk.LayerClient;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EntryFragment extends EntryDetailFragment implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier viewLifecycle = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one, so
        // registerOnViewChangedListener adds the fragment to it; the previous notifier is restored
        // after super.onCreate so that later registrations go to their own notifier.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewLifecycle);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before the view is created and after it is destroyed, so lookups in
        // onViewChanged succeed only while rootView is set.
        return this.rootView == null ? null : this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass is used if there is one; only when it returns null is
        // fragment_entry inflated, without attaching it to the container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_entry, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // Cleared before super.onDestroyView, which also resets loaded.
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
        this.subject = (TextView) finder.findViewById(R.id.subject);
        this.listFrame = (FrameLayout) finder.findViewById(R.id.list_frame);
        this.status = (TextView) finder.findViewById(R.id.status);
        this.avatar = (ImageView) finder.findViewById(R.id.avatar);
        this.messagesList = (AtlasMessagesList) finder.findViewById(R.id.list);
        this.topContainer = (ViewGroup) finder.findViewById(R.id.top);
        this.typingIndicator = (AtlasTypingIndicator) finder.findViewById(R.id.typing_indicator);
        this.level = (TextView) finder.findViewById(R.id.level);
        this.rejectButton = (Button) finder.findViewById(R.id.reject);
        this.name = (TextView) finder.findViewById(R.id.name);
        this.acceptButton = (Button) finder.findViewById(R.id.accept);
        this.composer = (AtlasMessageComposer) finder.findViewById(R.id.composer);
        this.image = (ImageView) finder.findViewById(R.id.image);
        this.waitFrame = (FrameLayout) finder.findViewById(R.id.wait_frame);
        // Each button and the image may be missing from the layout, and then it simply gets no
        // listener.
        if (this.rejectButton != null) {
            this.rejectButton.setOnClickListener(new RejectClickListener(this));
        }
        if (this.acceptButton != null) {
            this.acceptButton.setOnClickListener(new AcceptClickListener(this));
        }
        if (this.image != null) {
            this.image.setOnClickListener(new ImageClickListener(this));
        }
        // Guarded by loaded so the chat widgets are initialised once per created view; one
        // ChatParticipantProvider is shared by the message list and the typing indicator callback.
        if (!this.loaded) {
            LayerClient layerClient = this.layerHolder.client;
            ChatParticipantProvider chatParticipantProvider = new ChatParticipantProvider(this);
            this.messagesList.init(layerClient, chatParticipantProvider);
            this.typingIndicator.init(null, new AtlasTypingIndicator.DefaultTypingIndicatorCallback(chatParticipantProvider));
            this.composer.init(layerClient, null);
            this.composer.setListener(new MessageSendListener(this));
            this.loaded = true;
        }
    }
}
