/*
 * Sets a push notification text on each outgoing message, made of the sender's name, a colon and
 * the message text; for example, sender Tutor and text Hello give "Tutor: Hello". A message with
 * empty text gets no notification text, and beforeSend returns true in every case.
 */
package com.pelvofen.fragment;

import com.pelvofen.MainActivity;
import com.calroto.atlas.Atlas;
import com.calroto.atlas.AtlasMessageComposer;
import com.calroto.sdk.messaging.Message;

final class MessageSendListener
  implements AtlasMessageComposer.Listener
{
  final EntryDetailFragment owner;
  
  MessageSendListener(EntryDetailFragment fragment)
  {
    this.owner = fragment;
  }
  
  @Override
  public final boolean beforeSend(Message message)
  {
    String senderName = ((MainActivity)this.owner.getActivity()).authManager.getName();
    String text = Atlas.Tools.toString(message);
    if (!text.isEmpty()) {
      message.getOptions().pushNotificationMessage(senderName + ": " + text);
    }
    return true;
  }
}
