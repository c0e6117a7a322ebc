/*
 * Removes the selected playlists, closes the edit dialog and queues message 101 on the activity's
 * handler, the code that APlayListHandler acts on.
 */
package com.weltalor.app;

import android.content.DialogInterface;
import android.os.Message;

final class APlayListConfirmListener
	implements DialogInterface.OnClickListener
{
	final Airplay_APlayListActivity activity;
	APlayListConfirmListener(Airplay_APlayListActivity activity)
	{
		this.activity=activity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		activity.removeSelectedPlaylists();
		
		activity.closeEditDialog();
		
		Message msg = new Message();
		msg.what = 101;
		// Queued rather than run inline, so the handler's work happens after this click returns.
		activity.handler.sendMessage(msg);
	}
}
