/*
 * Supplies chat participants to the Atlas views: getParticipants hands back the given map
 * unchanged, and getParticipant ignores the user id and returns a new generic chat partner on
 * every call.
 */
package com.pelvofen.fragment;

import com.calroto.atlas.Atlas;

import java.util.Map;

final class ChatParticipantProvider
  implements Atlas.ParticipantProvider
{
  final EntryDetailFragment owner;
  
  ChatParticipantProvider(EntryDetailFragment fragment)
  {
    this.owner = fragment;
  }
  
  @Override
  public final Map<String, Atlas.Participant> getParticipants(String filter, Map<String, Atlas.Participant> result)
  {
    return result;
  }
  
  @Override
  public final Atlas.Participant getParticipant(String userId)
  {
    return new ChatPartnerParticipant(this);
  }
}
