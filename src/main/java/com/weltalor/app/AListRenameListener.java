/*
 * Applies a new name from a dialog's text field to a playlist, stores it in the shared list under
 * the activity's key, then reopens the player, closes the dialog and reloads the songs.
 */
package com.weltalor.app;

import android.content.DialogInterface;
import android.widget.EditText;

import com.weltalor.local.Music.Bean.PlayListBean;
import com.weltalor.local.Music.data.PlayListStore;

final class AListRenameListener
	implements DialogInterface.OnClickListener
{
	final Airplay_AListActivity activity;
	private final EditText text;
	private final PlayListBean bean;
	
	AListRenameListener(Airplay_AListActivity activity, EditText editText, PlayListBean bean)
	{
		this.activity=activity;
		this.text=editText;
		this.bean = bean;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		String str = this.text.getText().toString();
		
		// Only the exact empty string is skipped; a name of just spaces is not empty and is
		// applied.
		if (!str.equalsIgnoreCase("")){

			bean.setName(str);
			// keyId must hold a decimal integer, or parseInt throws NumberFormatException before
			// anything is replaced.
			PlayListStore.playListListBean.replacePlayListBean(bean, Integer.parseInt(this.activity.keyId));
			activity.openPlayer();

			activity.dismissDialog();
			
			activity.loadSongs();
		}
		
	}
}
