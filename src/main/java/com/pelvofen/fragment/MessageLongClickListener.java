/*
 * Copies the text of a long-pressed chat message to the system clipboard and confirms with a
 * toast.
 */
package com.pelvofen.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.pelvofen.AppUtils;
import com.pelvofen.R;
import com.calroto.atlas.Atlas;
import com.calroto.atlas.AtlasMessagesList;

final class MessageLongClickListener
  implements AtlasMessagesList.ItemLongClickListener
{
  final EntryDetailFragment owner;
  
  MessageLongClickListener(EntryDetailFragment fragment)
  {
    this.owner = fragment;
  }
  
  @Override
  public final boolean onItemLongClick(AtlasMessagesList.Cell cell)
  {
    ClipboardManager clipboardManager = (ClipboardManager)this.owner.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
    String text = Atlas.Tools.toString(cell.messagePart.getMessage());
    // The clip is labelled with the app name, and its text is the message converted with
    // Atlas.Tools.toString.
    ClipData clipData = ClipData.newPlainText(this.owner.getString(R.string.app_name), text);
    clipboardManager.setPrimaryClip(clipData);
    AppUtils.showToast(this.owner.getActivity(), this.owner.getString(R.string.copied_to_clipboard));
    // Returning true reports the long click as handled.
    return true;
  }
}
