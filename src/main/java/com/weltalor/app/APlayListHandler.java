/*
 * Switches the playlist screen back to its normal bars when message 101 arrives, as sent after
 * playlists are removed.
 */
package com.weltalor.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class APlayListHandler extends Handler
{
	final Airplay_APlayListActivity activity;
	APlayListHandler(Airplay_APlayListActivity activity){
		this.activity=activity;
	}
	
	public final void handleMessage(Message paramMessage)
	{
		switch (paramMessage.what)
	   {
        // Hides the edit bar, shows the page bar, turns edit mode on and closes the edit dialog;
        // every other code is ignored.
        case 101:
        	activity.editBar.setVisibility(View.GONE);
        	activity.turnPageBar.setVisibility(View.VISIBLE);
        	activity.setEditMode(true);
        	activity.closeEditDialog();
		 
           break;
         
		default:
			break;
		 
	   }

			super.handleMessage(paramMessage);
	}
}
