// Stand-in for the Atlas chat UI library's typing indicator: a text naming who is typing in the
// conversation.
package com.calroto.atlas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;

import java.util.LinkedHashSet;
import java.util.Set;

public class AtlasTypingIndicator extends TextView implements LayerTypingIndicatorListener {

    /** Names the typists through the participant provider. */
    public static class DefaultTypingIndicatorCallback {
        private final Atlas.ParticipantProvider participants;

        public DefaultTypingIndicatorCallback(Atlas.ParticipantProvider participants) {
            this.participants = participants;
        }

        String text(Set<String> userIds) {
            final StringBuilder names = new StringBuilder();
            for (String userId : userIds) {
                names.append(names.length() == 0 ? "" : ", ").append(participants.getParticipant(userId).getFirstName());
            }
            return names.length() == 0 ? "" : names + " is typing…";
        }
    }

    private final Set<String> typists = new LinkedHashSet<>();
    private DefaultTypingIndicatorCallback callback;
    private Conversation conversation;

    public AtlasTypingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtlasTypingIndicator init(Conversation conversation, DefaultTypingIndicatorCallback callback) {
        this.callback = callback;
        setConversation(conversation);
        return this;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
        typists.clear();
        setText("");
    }

    @Override
    public void onTypingIndicator(LayerClient client, Conversation conversation, String userId, TypingIndicator indicator) {
        if (this.conversation == null || !this.conversation.equals(conversation)) {
            return;
        }
        if (indicator == TypingIndicator.FINISHED) {
            typists.remove(userId);
        } else {
            typists.add(userId);
        }
        setText(callback.text(typists));
    }
}
