/*
 * Background service that, from its creation to its destruction, listens for the application-exit
 * broadcast and calls exitApplication when it arrives. onBind returns null, so clients can start
 * it but not bind to it.
 */
package com.weltalor.app;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class ApplicationService extends Service
{
	private ExitReceiver exitReceiver;

	public static void exitApplication()
	{

	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		// Kept in a field so onDestroy unregisters the same receiver instance that onCreate
		// registered.
		this.exitReceiver = new ExitReceiver();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.application.exit.dlna");

		registerReceiver(this.exitReceiver, intentFilter);
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		unregisterReceiver(this.exitReceiver);
		super.onDestroy();
	}

	final class ExitReceiver extends BroadcastReceiver
	{
		public final void onReceive(Context paramContext, Intent paramIntent)
		{
			if (paramIntent.getAction().equals("action.application.exit.dlna"))
			{
				exitApplication();
			}
		}
	}
}
