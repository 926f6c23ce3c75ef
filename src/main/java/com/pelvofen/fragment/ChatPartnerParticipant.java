/*
 * A placeholder chat participant with a fixed first name, an empty last name and no avatar, so
 * every user in a conversation is shown under the same label.
 */
package com.pelvofen.fragment;

import android.graphics.drawable.Drawable;

import com.calroto.atlas.Atlas;

final class ChatPartnerParticipant
  implements Atlas.Participant
{
  final ChatParticipantProvider owner;
  
  ChatPartnerParticipant(ChatParticipantProvider provider)
  {
    this.owner = provider;
  }
  
  @Override
  public final String getFirstName()
  {
    return "Chat partner";
  }
  
  @Override
  public final String getLastName()
  {
    return "";
  }
  
  @Override
  public final Drawable getAvatarDrawable()
  {
    return null;
  }
}
