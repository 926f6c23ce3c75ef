/*
 * Handles pushed responses for a SyncClient and forwards them to a SyncListener, branching on what
 * response.a returns for ":path". A path matching SyncClient.PUSH_PATH carries an event for the
 * stream whose UUID is the pattern's first group. "/push/ack" signals the end of the push, and any
 * other or absent path is reported as an error. Exceptions are routed to the listener instead of
 * escaping, and a returns true in every case.
 */
package com.calroto.transport.client;

import com.d.a.ab;
import com.d.a.af;

import java.util.UUID;
import java.util.regex.Matcher;

final class PushHandler implements ab {
    final SyncClient client;
    final SyncListener listener;

    PushHandler(final SyncClient client, final SyncListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final boolean a(final af response) {
        try {
            final String path = response.a(":path");
            if (path == null) {
                // Thrown only so that the catch below reports it through listener.onError.
                throw new IllegalStateException("push with no path");
            }

            final Matcher pushPathMatcher = SyncClient.PUSH_PATH.matcher(path);
            if (pushPathMatcher.matches()) {
                // Push data response
                final UUID streamId = UUID.fromString(pushPathMatcher.group(1));
                final String conversationId = response.a(":conversation_identifier");
                final String messageId = response.a(":message_identifier");

                final SyncResponse syncResponse = SyncClient.parseSyncResponse(client, response);
                final EventRecord event = syncResponse.getEvent();
                // The event is given the stream id taken from the path before the listener sees
                // it.
                event.setStreamId(streamId);
                listener.onEvent(conversationId, messageId, event);

            } else if ("/push/ack".equals(path)) {
                // Push finished response
                listener.onFinished();

            } else {
                throw new IllegalStateException("push from unexpected path " + path);
            }

        } catch (SyncException e) {
            // A SyncException of type RETRYABLE_CHALLENGE is dropped without reaching the
            // listener; every other type is reported.
            if (e.getType() != ErrorRetryPolicy.RETRYABLE_CHALLENGE) {
                listener.onError(e);
            }
        } catch (Exception e) {
            listener.onError(e);
        }
        return true;
    }
}
