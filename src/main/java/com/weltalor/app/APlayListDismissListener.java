/*
 * Closes the playlist screen's edit dialog through the activity when its button is pressed;
 * nothing else changes.
 */
package com.weltalor.app;

import android.content.DialogInterface;

final class APlayListDismissListener
	implements DialogInterface.OnClickListener
{
	final Airplay_APlayListActivity activity;
	APlayListDismissListener(Airplay_APlayListActivity activity)
	{
		this.activity=activity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		activity.closeEditDialog();
	}
}
