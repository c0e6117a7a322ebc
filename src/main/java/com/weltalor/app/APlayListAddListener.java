/*
 * Creates a playlist named by the dialog's text field when the user confirms, then empties the
 * field.
 */
package com.weltalor.app;

import android.content.DialogInterface;
import android.widget.EditText;

final class APlayListAddListener
	implements DialogInterface.OnClickListener
{
	final Airplay_APlayListActivity activity;
	private final EditText text;
	APlayListAddListener(Airplay_APlayListActivity activity, EditText editText)
	{
		this.activity=activity;
		this.text=editText;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		
		String str = this.text.getText().toString();
		
		if (!str.equalsIgnoreCase("")){
			
			activity.createPlaylist(str);
		}
		// Runs even when nothing was created, so a reused dialog reopens with a blank field.
		this.text.setText("");
	}
}
