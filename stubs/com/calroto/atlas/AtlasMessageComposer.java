// Stand-in for the Atlas chat UI library's composer: a text field and a send button. Sending makes
// a one-part text/plain message; typing tells the other participants through typing indicators.
package com.calroto.atlas;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener.TypingIndicator;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.sdk.messaging.Message;

import java.nio.charset.StandardCharsets;

public class AtlasMessageComposer extends LinearLayout {

    public interface Listener {
        /** False keeps the message from being sent. */
        boolean beforeSend(Message message);
    }

    final EditText text;
    final Button send;
    private LayerClient client;
    private Conversation conversation;
    private Listener listener;

    public AtlasMessageComposer(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new EditText(context);
        send = new Button(context);
        send.setText("Send");
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send);
        send.setOnClickListener(v -> send());
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Typing starts with the first character and finishes when the field is empty again.
            @Override
            public void afterTextChanged(Editable s) {
                if (conversation != null && (s.length() == 0 || s.length() == 1)) {
                    conversation.send(s.length() == 0 ? TypingIndicator.FINISHED : TypingIndicator.STARTED);
                }
            }
        });
    }

    public AtlasMessageComposer init(LayerClient client, Conversation conversation) {
        this.client = client;
        this.conversation = conversation;
        return this;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    void send() {
        final String message = text.getText().toString().trim();
        if (conversation == null || message.isEmpty()) {
            return;
        }
        final Message sent = client.newMessage(client.newMessagePart("text/plain", message.getBytes(StandardCharsets.UTF_8)));
        if (listener == null || listener.beforeSend(sent)) {
            conversation.send(sent);
            text.setText("");
        }
    }
}
