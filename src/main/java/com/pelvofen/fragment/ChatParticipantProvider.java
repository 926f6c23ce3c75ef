package com.pelvofen.fragment;

import com.calroto.atlas.Atlas;

import java.util.Map;

/**
 * Maps every participant id to the same ChatPartnerParticipant. The map passed to getParticipants
 * is returned unchanged.
 */
final class ChatParticipantProvider
  implements Atlas.ParticipantProvider
{
  final EntryDetailFragment owner;
  
  ChatParticipantProvider(EntryDetailFragment paramEntryDetailFragment)
  {
    this.owner = paramEntryDetailFragment;
  }
  
  @Override
  public final Map<String, Atlas.Participant> getParticipants(String paramString, Map<String, Atlas.Participant> paramMap)
  {
    return paramMap;
  }
  
  @Override
  public final Atlas.Participant getParticipant(String paramString)
  {
    return new ChatPartnerParticipant(this);
  }
}
