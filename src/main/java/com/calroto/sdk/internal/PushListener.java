package com.calroto.sdk.internal;

import com.calroto.sdk.exceptions.LayerException;
import com.calroto.sdk.internal.messaging.models.ConversationImpl;
import com.calroto.sdk.internal.utils.ExecutorValidator;
import com.calroto.sdk.listeners.LayerTypingIndicatorListener;
import com.calroto.sdk.messaging.Conversation;
import com.calroto.transport.client.EventRecord;
import com.calroto.transport.client.SyncListener;
import com.calroto.transport.thrift.sync.Event;

import java.util.Collections;

/**
 * Hears the sync stream. Typing events go to the typing listeners; other events are stored
 * through PushEventCallback on the sync executor, and one of a stream not known here starts a
 * sync pass that fetches it, as does the word of a new stream or of changed metadata. A message's
 * parts that name only a location are downloaded. The stream's end, unless the client closed it, is
 * a lost connection.
 */
final class PushListener implements SyncListener {
    final LayerClientImpl client;
    final LayerSession session;
    volatile boolean closing;

    PushListener(LayerClientImpl client, LayerSession session) {
        this.client = client;
        this.session = session;
    }

    @Override
    public boolean shouldRetry(Throwable throwable) {
        client.onSyncStreamEnded(this);
        return false;
    }

    @Override
    public void onEvent(String conversationId, String messageId, final EventRecord event) {
        if (event.type != null && event.type == Event.TYPE_TYPING) {
            Conversation conversation = (Conversation) session.getQueryRepository().get(ConversationImpl.idOf(event.getStreamId()));
            LayerTypingIndicatorListener.TypingIndicator indicator = LayerClientImpl.typingIndicatorOf(event);
            if (conversation != null && indicator != null) {
                client.runOnCallbackThread(new TypingIndicatorNotifier(client, conversation, event.creatorId, indicator));
            }
            return;
        }
        // Seq 0 is no event of the stream: the server's word that the stream is new or that its
        // metadata changed. A sync pass takes them in.
        if (event.seq != null && event.seq == 0) {
            session.getSyncQueue().process();
            return;
        }
        new ExecutorValidator(session.getSyncController()).submit(new PushEventCallback(client, event), null);
        session.getSyncController().execute(new Runnable() {
            @Override
            public void run() {
                client.dispatchChanges();
                session.getSyncQueue().download();
                if (event.getStreamId() != null && session.getSyncPersistence().findStream(event.getStreamId()) == null) {
                    session.getSyncQueue().process();
                }
            }
        });
    }

    @Override
    public void onError(Exception e) {
        client.notifySyncError(Collections.singletonList(new LayerException(LayerException.Type.UNDEFINED_SYNC_FAILURE, e.getMessage(), e)));
    }

    /** The stream is open: what was missed while it was not comes in by a sync pass. */
    @Override
    public void onFinished() {
        session.getSyncQueue().process();
    }
}
