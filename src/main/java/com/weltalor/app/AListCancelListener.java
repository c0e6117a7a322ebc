/*
 * Click handler for a dialog button on the list screen; pressing that button runs no code of its
 * own.
 */
package com.weltalor.app;

import android.content.DialogInterface;

final class AListCancelListener
	implements DialogInterface.OnClickListener
{
	final Airplay_AListActivity activity;
	AListCancelListener(Airplay_AListActivity activity)
	{
		this.activity=activity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
	}
}
