/*
 * Empties the playlist-name text field when its dialog button is pressed, without touching the
 * activity or any stored playlist.
 */
package com.weltalor.app;

import android.content.DialogInterface;
import android.widget.EditText;

final class APlayListClearListener
	implements DialogInterface.OnClickListener
{
	final Airplay_APlayListActivity activity;
	private final EditText text;
	
	APlayListClearListener(Airplay_APlayListActivity activity, EditText editText)
	{
		this.activity=activity;
		this.text=editText;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.text.setText("");
	}
}
