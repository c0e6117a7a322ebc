/*
 * Base activity that exposes the application's current player engine, device manager and playlist
 * opening as static helpers, and listens for two broadcasts while alive. A not-connected broadcast
 * shows an OK dialog and marks the application ready. A show-dialog broadcast shows a toast built
 * from the intent's text and duration extras. The receiver is registered in onCreate and released
 * in onDestroy, and onStop broadcasts a request to close the auto-connect window.
 */
package com.weltalor.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.weltalor.api_devicemanage.DeviceScanner;
import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.api_douban.Media.PlayerEngine;
import com.android.weltalor.ui.dialog.ProgressHelper;

public class Airplay_PartyProgressActivity extends Activity
{

	private String logTag = "weltalor-play:Airplay_PartyProgressActivity";
	private ProgressReceiver receiver = null;

	public static PlayerEngine getPlayerEngine()
	{
		return JamendoApplication.getInstance().getCurrentPlayerEngine();
	}

	public static JamendoApplication getJamendoApplication()
	{
		return JamendoApplication.getInstance();
	}

	public static DeviceScanner getDeviceManager()
	{
		return JamendoApplication.getInstance().getDeviceManager();
	}

	/**
	 * Delegates to JamendoApplication; a null playlist throws NullPointerException at size()
	 * before delegation.
	 */
	public static PlayerEngine openPlaylist(Playlist playlist)
	{
		System.out.println("System.out.println(\topenPlaylist//设置播放的列表！！+playlist.size());.getInstance().getPlayerEngineInterface(playlist);"
				+ playlist.size());
		return JamendoApplication.getInstance().openPlaylist(playlist);
	}

	protected void onCreate(Bundle paramBundle)
	{
		Log.d(logTag, "onCreate PartyProgress");
		// The null check keeps a repeated onCreate from registering twice; onDestroy resets the
		// field, so the guard always matches the registration.
		if( receiver == null )
		{
			receiver = new ProgressReceiver();
			IntentFilter localIntentFilter = new IntentFilter();
	
			localIntentFilter.addAction("action.dlna.not.connected");
			localIntentFilter.addAction("action.show.dialog.dlna");
	
			registerReceiver(receiver, localIntentFilter);
		}
		super.onCreate(paramBundle);
	}

	protected void onDestroy()
	{
		Log.d(logTag, "onDestroy PartyProgress");
		if(receiver != null )
		{
			unregisterReceiver(this.receiver);
			this.receiver = null;
		}
		super.onDestroy();
	}

	final class ProgressReceiver extends BroadcastReceiver
	{

		public final void onReceive(Context paramContext, Intent paramIntent)
		{
			if (paramIntent.getAction()
					.equals("action.dlna.not.connected"))
			{
				Log.d(logTag, "ACTION_DLNA_NOT_CONNECTED");
				ProgressHelper.showOk(paramContext, paramContext
						.getResources().getString(R.string.dlna_usbdisconnected));
				getJamendoApplication().markReady();
			}
			else if(paramIntent.getAction().equals("action.show.dialog.dlna"))
			{
				String showText = paramIntent.getStringExtra("showText");
				// showTime becomes the Toast duration, so 0, the default when the extra is
				// missing, is Toast.LENGTH_SHORT.
				int showTime = paramIntent.getIntExtra("showTime", 0);	
				Toast.makeText(Airplay_PartyProgressActivity.this, showText, showTime).show();
			}
		}

	}

	@Override
	protected void onStop()
	{
		// Tell the device auto-connect window to close
		Intent intent = new Intent();
		intent.setAction("action.close.device.auto.window.dlna");
		this.sendBroadcast(intent);
		super.onStop();
	}

}
