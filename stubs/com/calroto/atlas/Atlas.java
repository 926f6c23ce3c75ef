// Stand-in for the Atlas chat UI library's Atlas: participants as the views name them, and the
// text of a message.
package com.calroto.atlas;

import android.graphics.drawable.Drawable;

import com.calroto.sdk.messaging.Message;
import com.calroto.sdk.messaging.MessagePart;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Atlas {

    public interface Participant {
        String getFirstName();

        String getLastName();

        Drawable getAvatarDrawable();
    }

    public interface ParticipantProvider {
        Map<String, Participant> getParticipants(String filter, Map<String, Participant> result);

        Participant getParticipant(String userId);
    }

    public static final class Tools {
        /** The message's text/plain parts, joined by line breaks. */
        public static String toString(Message message) {
            final StringBuilder text = new StringBuilder();
            for (MessagePart part : message.getMessageParts()) {
                if ("text/plain".equals(part.getMimeType())) {
                    text.append(text.length() == 0 ? "" : "\n").append(new String(part.getData(), StandardCharsets.UTF_8));
                }
            }
            return text.toString();
        }
    }
}
