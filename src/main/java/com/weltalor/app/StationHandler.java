/*
 * Handler for the station screen that runs the base handling first, then passes every message,
 * with its activity, to handleStationMessage.
 */
package com.weltalor.app;

import android.os.Handler;
import android.os.Message;

final class StationHandler extends Handler
{
	final Airplay_StationActivity activity;

	StationHandler(Airplay_StationActivity activity)
	{
		this.activity=activity;
	}

	public final void handleMessage(Message paramMessage)
	{
		super.handleMessage(paramMessage);
		
		Airplay_StationActivity.handleStationMessage(activity, paramMessage);
	}
}
