/*
 * Dialog button handler for the playlist screen; its click runs no code of its own.
 */
package com.weltalor.app;

import android.content.DialogInterface;

final class APlayListCancelListener
	implements DialogInterface.OnClickListener
{
	final Airplay_APlayListActivity activity;
	APlayListCancelListener(Airplay_APlayListActivity activity)
	{
		this.activity=activity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
	}
}
