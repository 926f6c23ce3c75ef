// Stand-in for the Atlas chat UI library's message list: a list of the conversation's messages,
// one row per message ("name: text"), reloaded on every change the client reports.
package com.calroto.atlas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.changes.LayerChangeEvent;
import com.calroto.sdk.listeners.LayerChangeEventListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.query.Predicate;
import com.calroto.sdk.query.Query;

import java.util.List;

public class AtlasMessagesList extends ListView implements LayerChangeEventListener.MainThread {

    public interface ItemLongClickListener {
        boolean onItemLongClick(Cell cell);
    }

    /** One shown message, through its first part. */
    public static final class Cell {
        public final com.calroto.sdk.messaging.MessagePart messagePart;
        final String text;

        Cell(Message message, String name) {
            messagePart = message.getMessageParts().get(0);
            text = name + ": " + Atlas.Tools.toString(message);
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private final ArrayAdapter<Cell> cells;
    private LayerClient client;
    private Atlas.ParticipantProvider participants;
    private Conversation conversation;

    public AtlasMessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
        cells = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(cells);
    }

    public void init(LayerClient client, Atlas.ParticipantProvider participants) {
        this.client = client;
        this.participants = participants;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
        reload();
    }

    public void setItemLongClickListener(final ItemLongClickListener listener) {
        setOnItemLongClickListener(listener == null ? null
                : (parent, view, position, id) -> listener.onItemLongClick(cells.getItem(position)));
    }

    @Override
    public void onEventMainThread(LayerChangeEvent event) {
        reload();
    }

    private void reload() {
        if (client == null || conversation == null) {
            return;
        }
        final List<Message> messages = client.executeQuery(Query.builder(Message.class).predicate(new Predicate(
                Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, conversation)).build(), Query.ResultType.OBJECTS);
        cells.clear();
        for (Message message : messages) {
            if (!message.getMessageParts().isEmpty()) {
                final boolean mine = message.getSender().equals(client.getAuthenticatedUserId());
                cells.add(new Cell(message, mine ? "Me" : participants.getParticipant(message.getSender()).getFirstName()));
            }
        }
    }
}
