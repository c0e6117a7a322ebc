/*
 * Shared base for the party screens, built on the turn and progress activities. It wires the
 * header toolbar: the return, add, clear and device-select buttons and the now-playing text. It
 * styles the device-select button by how many renderers are known, and it routes volume keys to
 * the current output. Volume goes to the Android music stream for the local player, and to the
 * current PlayerEngine plus a stored SettingParameter value for UsbDisk and Dlna. A receiver
 * registered in onCreate and released in onDestroy finishes the activity on exit or restart
 * broadcasts and restyles the device-select button on request.
 */
package com.weltalor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltalor.Const.Const;
import com.weltalor.api_devicemanage.DeviceAutoConnectWindow;
import com.weltalor.api_devicemanage.DeviceUpnpScanService;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.api_douban.Media.PlayerEngine;
import com.weltalor.app.Layout.MarqueeTextView;
import com.weltalor.api_douban.Service.PlayerService;
import com.weltalor.upnp.UpnpDeviceScanService;
import com.pelrevex.settings.SettingParameter;

public class Airplay_PartyHeaderActivity extends Airplay_PartyTurnActivity
{

	/**
	 * Set by startUpnpScan; stopUpnpScan builds its own intent, which is enough because
	 * stopService identifies the service by the intent's target component.
	 */
	private static Intent upnpScanIntent;

	public static Intent serviceIntent = null;
	public static Intent pendingIntent = null;
	
	private TextView playingText;

	private MarqueeTextView deviceSelectButton;
	private MarqueeTextView clearButton;
	private MarqueeTextView addButton;
	private MarqueeTextView returnButton;

	private LinearLayout toolbarLayout;
	private PartyHeaderReceiver exitReceiver;

	private AudioManager audioManager;
	private int maxVolume;
	private int currentVolume;
	/**
	 * Divisor for one volume-key step in integer math, so a music stream maximum of 15 gives 15 /
	 * 11 = 1 per press and a maximum of 100 would give 9.
	 */
	private final int volumeStep = 11;

	/**
	 * Holds the stored Dlna and AirPlay volumes; several methods create it on demand when it is
	 * still null.
	 */
	private SettingParameter volumeController;

	int mode = 0;

	/**
	 * For UsbDisk this returns the stored AirPlay volume. For Dlna it returns the engine's
	 * getVolume value, or the stored volume when that value is negative. It returns -1 for the
	 * local player and for any other device.
	 */
	public final int getCurrentVolume()
	{
		// The local player falls through to -1; onKeyDown never uses this value for the local
		// player and reads the music stream instead.
		if (volumeController == null)
		{
			volumeController = new SettingParameter(getBaseContext());
		}
		
		if( JamendoApplication.getInstance().getPlayerDevice() != Const.MediaPlayer_Device.MediaPlayer_Local)
		{
			if (JamendoApplication.getInstance().getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_UsbDisk)
			{
	
				return volumeController.getAirPlayVolume();
	
			} 
			else if (JamendoApplication.getInstance().getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_Dlna)
			{
				// A negative engine value is treated as unknown and replaced by the Dlna volume
				// that setVolume last stored.
				int tempVolume = JamendoApplication.getInstance().getCurrentPlayerEngine().getVolume();
	
				if( tempVolume < 0 )
				{
					tempVolume = volumeController.getVolume();
				}
				return tempVolume;
			}		
		}

		
		return -1;

	}


	/**
	 * Called by the receiver on the restart broadcast; unlike finishOnExit it is not final, so a
	 * subclass can change restart handling.
	 */
	public void finishOnRestart()
	{
		finish();
	}

	public final void finishOnExit()
	{
		finish();
	}

	public final void goHome()
	{
		// Brings up the home screen in a new task rather than finishing, then broadcasts the music
		// exit action.
		Intent localIntent = new Intent(Intent.ACTION_MAIN);
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(localIntent);
		sendBroadcast(new Intent("action.dlna.musicservice.music.exit"));
		
	}

	/**
	 * Stops the player and UPnP scan services first, then broadcasts the restart action, which the
	 * receiver registered in onCreate answers by finishing the activity.
	 */
	public final void exitApp()
	{
		
		Log.i("weltalor-play:Airplay_PartyHeaderActivity", "exit 1 " );
		Intent localIntent = new Intent(this, PlayerService.class);
		stopService(localIntent);
		Log.i("weltalor-play:Airplay_PartyHeaderActivity", "exit 2 " );
		Intent upnpIntent = new Intent(this, UpnpDeviceScanService.class);
		stopService(upnpIntent);
		
		 if( JamendoApplication.getInstance().getUsbPlayerEngine() != null )
		 {
			 JamendoApplication.getInstance().getUsbPlayerEngine();
		 }
		 
		Log.i("weltalor-play:Airplay_PartyHeaderActivity", "exit 3 " );
		// Every header activity whose receiver is still registered gets this broadcast and
		// finishes, not only the caller.
		sendBroadcast(new Intent("action.application.restart"));
		
	}

	/**
	 * The intent is kept in the static serviceIntent, so it holds the last action sent to
	 * PlayerService.
	 */
	public final void sendServiceAction(Context paramContext,
			String paramString)
	{
		serviceIntent = new Intent(paramContext, PlayerService.class);
		serviceIntent.setAction(paramString);
		startService(serviceIntent);
	}

	public final void setReturnButtonText(String paramString)
	{
		this.returnButton.setText(paramString);
	}

	public final void setReturnButtonEnabled(boolean flag)
	{
		this.returnButton.setEnabled(flag);
	}

	public final void setDeviceSelectText(String paramString)
	{
		this.deviceSelectButton.setText(paramString);
	}

	public final void setAddButtonEnabled(boolean flag)
	{
		this.addButton.setEnabled(flag);
	}

	/**
	 * Takes a string resource id, not text; it is resolved to a string here.
	 */
	public final void setClearButtonText(int paramInt)
	{
		this.clearButton.setText(getResources().getString(paramInt));
	}

	public final void setDeviceSelectEnabled(boolean flag)
	{
		this.deviceSelectButton.setEnabled(flag);
	}

	/**
	 * Dispatches on the current device: the local player sets the music stream directly, while
	 * UsbDisk and Dlna store the value and push it to the current engine; any other device leaves
	 * volume unchanged.
	 */
	public final void setVolume(int paramInt)
	{
		if (volumeController == null)
		{
			volumeController = new SettingParameter(getBaseContext());
		}

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		if (JamendoApplication.getInstance().getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_Local)
		{
			System.out.println("volume" + paramInt);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, paramInt,
					AudioManager.FLAG_ALLOW_RINGER_MODES);
		} 
		else if (JamendoApplication.getInstance().getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_UsbDisk)
		{
			// UsbDisk keeps its own stored value, separate from the Dlna one, so getCurrentVolume
			// reads back each device's level independently.
			volumeController.setAirPlayVolume(paramInt);
			PlayerEngine playerEngine = JamendoApplication.getInstance()
					.getCurrentPlayerEngine();
			playerEngine.setVolume(paramInt);

		}
		else if (JamendoApplication.getInstance().getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_Dlna)
		{
			volumeController.setVolume(paramInt);
			PlayerEngine playerEngine = JamendoApplication.getInstance()
					.getCurrentPlayerEngine();
			playerEngine.setVolume(paramInt);
		}
		
	}

	public final void setPlayingVisible(boolean visible)
	{
		if( visible )
		{
			this.playingText.setVisibility(View.VISIBLE);
		}
		else
		{
			this.playingText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Must run after setContentView because it looks up the header views; the casts to
	 * View.OnClickListener throw ClassCastException unless the concrete subclass implements that
	 * interface.
	 */
	public final void initToolbar()
	{
		toolbarLayout = (LinearLayout) this
				.findViewById(R.id.ll_toolbarheader);
		returnButton = (MarqueeTextView) this
				.findViewById(R.id.playlist_button_return);
		addButton = (MarqueeTextView) this
				.findViewById(R.id.playlist_button_add);
		clearButton = (MarqueeTextView) this
				.findViewById(R.id.playlist_button_clear);
		deviceSelectButton = (MarqueeTextView) this
				.findViewById(R.id.playlist_button_deviceselect);
		playingText = (MarqueeTextView) this.findViewById(R.id.main_playlist_playing);
		returnButton.setOnClickListener((View.OnClickListener) this);
		addButton.setOnClickListener((View.OnClickListener) this);
		clearButton.setOnClickListener((View.OnClickListener) this);
		deviceSelectButton.setOnClickListener((View.OnClickListener) this);
		playingText.setOnClickListener((View.OnClickListener) this);

		// With more than one renderer the button gets the selected icon and colors, otherwise the
		// default style; nothing is styled while no device manager exists.
		if (JamendoApplication.getInstance().getDeviceManager() != null)
		{

			if (JamendoApplication.getInstance().getDeviceManager().getRendererManager()
					.getDevices().size() > 1)
			{
				setDeviceSelectIconSelected();
				applyTextColor();
			} 
			else
			{
				setDeviceSelectIconDefault();
				applyDefaultTextColor();
			}
		}
	}
	
	// Set once the toolbar has been built in its playback form
	private boolean toolbarInitialized = false;
	
	/**
	 * Playback variant of initToolbar: it rebinds only return, device-select and now-playing,
	 * keeps an existing deviceSelectButton, and uses the current-playing style for a single
	 * renderer. Setting toolbarInitialized makes later color broadcasts pick that same style.
	 */
	public final void reinitToolbarForPlayback()
	{
		toolbarInitialized = true;
		toolbarLayout = (LinearLayout) this
				.findViewById(R.id.ll_toolbarheader);
		returnButton = (MarqueeTextView) this
				.findViewById(R.id.playlist_button_return);
		if (deviceSelectButton == null)
		{
			deviceSelectButton = (MarqueeTextView) this
			.findViewById(R.id.playlist_button_deviceselect);
		}
		playingText = (MarqueeTextView) this.findViewById(R.id.main_playlist_playing);
		returnButton.setOnClickListener((View.OnClickListener) this);
		deviceSelectButton.setOnClickListener((View.OnClickListener) this);
		playingText.setOnClickListener((View.OnClickListener) this);

		if (JamendoApplication.getInstance().getDeviceManager() != null)
		{

			if (JamendoApplication.getInstance().getDeviceManager().getRendererManager()
					.getDevices().size() > 1)
			{
				setDeviceSelectIconSelected();
				applyTextColor();
			} 
			else
			{
				setCurPlayingDeviceIcon();
				applyCurPlayingDefaultTextColor();
			}
		}
	}

	public final TextView getReturnButton()
	{
		return this.returnButton;
	}

	public final void setAddButtonSongsText()
	{
		Resources resources = getResources();

		this.addButton.setText(resources.getString(R.string.add_songs));
	}

	public final TextView getAddButton()
	{
		return this.addButton;
	}

	public final void hideAddButton()
	{

		this.addButton.setVisibility(View.GONE);
	}

	public final TextView getClearButton()
	{
		return this.clearButton;
	}

	public final void hideClearButton()
	{

		this.clearButton.setVisibility(View.GONE);
	}

	public final void setDeviceSelectIconSelected()
	{
		Drawable drawable = getResources().getDrawable(
				R.drawable.playlist_text_deviceselect);
		this.deviceSelectButton.setCompoundDrawablesWithIntrinsicBounds(null,
				drawable, null, null);
	}

	protected void onCreate(Bundle paramBundle)
	{
		Log.d("weltalor-play:Airplay_PartyHeaderActivity", "onCreate Header");

		// A fresh receiver per onCreate; onDestroy must unregister it, or the registration leaks,
		// and unregistering one that was never registered throws IllegalArgumentException.
		this.exitReceiver = new PartyHeaderReceiver();
		IntentFilter localIntentFilter = new IntentFilter();

		localIntentFilter.addAction("action.application.exit.dlna");
		localIntentFilter.addAction("action.application.restart");
		
		localIntentFilter.addAction("action.change.pickdevice.button.color.dlna");

		registerReceiver(this.exitReceiver, localIntentFilter);

		volumeController = new SettingParameter(getBaseContext());

		super.onCreate(paramBundle);
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread and may touch the views
	 * directly.
	 */
	final class PartyHeaderReceiver extends BroadcastReceiver
	{

		public final void onReceive(Context paramContext, Intent paramIntent)
		{
			// This activity registered the receiver, so it is the one that finishes.
			if (paramIntent.getAction().equals("action.application.exit.dlna"))
			{
				Airplay_PartyHeaderActivity.this.finishOnExit();
			} 
			else if (paramIntent.getAction().equals(
					"action.application.restart"))
			{
				Log.i("weltalor-play:Airplay_PartyHeaderActivity", "APPLICATION_RESTART : ");
				Airplay_PartyHeaderActivity.this.finishOnRestart();
			}
			else if (paramIntent.getAction().equals(
					"action.change.pickdevice.button.color.dlna"))
			{
				// Re-counts renderers on each color broadcast; the single-renderer style depends
				// on whether reinitToolbarForPlayback has run.
				if (getDeviceManager() != null)
				{
					if (getDeviceManager().getRendererManager()
							.getDevices().size() > 1)
					{
						setDeviceSelectIconSelected();
						applyTextColor();
					} 
					else
					{
						if (toolbarInitialized)
						{
							setCurPlayingDeviceIcon();
							applyCurPlayingDefaultTextColor();
						}
						else
						{
							setDeviceSelectIconDefault();
							applyDefaultTextColor();
						}
						
					}
				}
			}
		}

	}

	/**
	 * Adds one item, id 3, which onOptionsItemSelected maps to goHome.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu)
	{
		Log.i("weltalor-play:Airplay_PartyHeaderActivity", "onCreateOptionsMenu" );
		paramMenu.add(0, 3, 2, R.string.airplay_Exit);

		return true;
	}

	/**
	 * Unregisters before super.onDestroy; skipping this would leak the receiver registered in
	 * onCreate.
	 */
	protected void onDestroy()
	{
		unregisterReceiver(this.exitReceiver);

		System.out.println("关闭AListActivity!!");
		System.out.println("关闭AListActivity!!");
		System.out.println("关闭AListActivity!!");

		super.onDestroy();
	}

	/**
	 * Handles only volume down and up and returns true for them, consuming the key so the system
	 * does not apply its own volume change; other keys go to the superclass.
	 */
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
		if( volumeController == null )
		{
			volumeController = new SettingParameter(getBaseContext());
		}
		
		boolean isProcessed = false;

		if (paramInt == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			Log.i("test", "KEYCODE_VOLUME_DOWN");
			if (volumeController == null)
			{
				volumeController = new SettingParameter(getBaseContext());
			}

			int temp = 0;
			audioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);

			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			// UsbDisk and Dlna lower by a fixed 9 from getCurrentVolume and clamp at 0, so 30
			// becomes 21 and 5 becomes 0.
			if (JamendoApplication.getInstance().getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_UsbDisk)
			{
				temp = getCurrentVolume() - 9;

				if (temp < 0)
				{
					temp = 0;
				}

				Log.i("test", "temp = " + temp);
			} 
			else if (JamendoApplication.getInstance().getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_Dlna)
			{
				temp = getCurrentVolume() - 9;

				if (temp < 0)
				{
					temp = 0;
				}
				
				Log.i("weltalor-play:Airplay_PartyHeaderActivity", "temp = " + temp);
			} 
			else
			{
				// Other devices, the local player included, step the music stream by maxVolume /
				// volumeStep, so 3 with a maximum of 15 becomes 3 - 1 = 2; setVolume applies it
				// only for the local player.
				temp = currentVolume
						- (maxVolume / volumeStep);
				
				if (temp < 0)
				{
					temp = 0;
				}

			}

			setVolume(temp);

			isProcessed = true;
		}
		else if (paramInt == KeyEvent.KEYCODE_VOLUME_UP)
		{
			Log.i("test", "KEYCODE_VOLUME_UP");
			if (volumeController == null)
			{
				volumeController = new SettingParameter(getBaseContext());
			}

			audioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);

			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);


			// Raising steps by volumeMax / volumeStep, not the fixed 9 used for lowering, and
			// clamps to volumeMax.
			if (JamendoApplication.getInstance().getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_Dlna)
			{
				int temp = getCurrentVolume()+ (volumeController.volumeMax / volumeStep);
				
				if ( temp > volumeController.volumeMax)
				{
					temp = volumeController.volumeMax;
				}
				
				Log.i("weltalor-play:Airplay_PartyHeaderActivity", "temp = " + temp);
				setVolume(temp);
			}
			else if( JamendoApplication.getInstance().getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_UsbDisk)
			{
				int temp = getCurrentVolume()+ (volumeController.volumeMax / volumeStep);
				
				if ( temp > volumeController.volumeMax)
				{
					temp = volumeController.volumeMax;
				}
				
				setVolume(temp);
			}
			else
			{
				// Clamped to the stream maximum, so 15 + 1 with a maximum of 15 stays 15.
				int temp = currentVolume + (maxVolume / volumeStep);
				if ( temp > maxVolume)
				{
					temp = maxVolume;
				}
				setVolume(temp);
			}
			
			isProcessed = true;
		}
		else
		{
			isProcessed = super.onKeyDown(paramInt, paramKeyEvent);
		}

		return isProcessed;
	}

	/**
	 * Always returns false, so normal menu processing continues; id 2 broadcasts MEDIA_MOUNTED for
	 * the external storage root and id 3 goes home.
	 */
	public boolean onOptionsItemSelected(MenuItem paramMenuItem)
	{
		switch (paramMenuItem.getItemId())
		{
		default:
			break;
		case 2:
			sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
					Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));
			break;
		case 3:
			goHome();
			break;
		}
			
		return false;
	}

	public final void setDeviceSelectIconDefault()
	{
		Drawable drawable = getResources().getDrawable(
				R.drawable.playlist_text_default_deviceselect);
		this.deviceSelectButton.setCompoundDrawablesWithIntrinsicBounds(null,
				drawable, null, null);
	}

	/**
	 * Builds a ColorStateList from the color XML resource; a parse failure is swallowed and leaves
	 * the previous text color, and the parser is closed after the try either way.
	 */
	public final void applyDefaultTextColor()
	{
		Resources resources = getResources();
		XmlResourceParser xmlResourceParser = resources
				.getXml(R.color.color_playlisthead_default_text);

		try
		{
			android.content.res.ColorStateList colorStateList = null;

			colorStateList = ColorStateList.createFromXml(getResources(),
					xmlResourceParser);
			this.deviceSelectButton.setTextColor(colorStateList);

		} catch (Exception exception)
		{
		}
		xmlResourceParser.close();
	}

	/**
	 * Same pattern as applyDefaultTextColor, with the selected-state color resource.
	 */
	public final void applyTextColor()
	{
		Resources resources = getResources();
		XmlResourceParser xmlResourceParser = resources
				.getXml(R.color.color_playlisthead_text);

		try
		{
			android.content.res.ColorStateList colorStateList = null;

			colorStateList = ColorStateList.createFromXml(getResources(),
					xmlResourceParser);
			this.deviceSelectButton.setTextColor(colorStateList);

		} catch (Exception exception)
		{
		}
		xmlResourceParser.close();

	}

	public final void applyCurPlayingDefaultTextColor()
	{
		Resources resources = getResources();
		XmlResourceParser xmlResourceParser = resources
				.getXml(R.color.color_playlisthead_cur_playing_default_text);

		try
		{
			android.content.res.ColorStateList colorStateList = null;

			colorStateList = ColorStateList.createFromXml(getResources(),
					xmlResourceParser);
			this.deviceSelectButton.setTextColor(colorStateList);

		} catch (Exception exception)
		{
		}
		xmlResourceParser.close();
	}

	public final void setCurPlayingDeviceIcon()
	{
		Drawable drawable = getResources().getDrawable(
				R.drawable.playlist_text_cur_playing_default_deviceselect);
		this.deviceSelectButton.setCompoundDrawablesWithIntrinsicBounds(null,
				drawable, null, null);
	}
	
	public final TextView getDeviceSelectButton()
	{
		return this.deviceSelectButton;
	}

	public final void hideDeviceSelectButton()
	{

		this.deviceSelectButton.setVisibility(View.GONE);
	}

	public final void showEditButton()
	{
		this.clearButton.setVisibility(View.VISIBLE);
	}

	public final void showBackButton(boolean visible)
	{
		this.returnButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final void showAddButton(boolean visible)
	{
		this.addButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final void showEditButton(boolean visible)
	{
		this.clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final void showRightButton()
	{
		this.deviceSelectButton.setVisibility(View.VISIBLE);
	}

	/** Shows the header's now-playing text while the player plays. */
	public final void updatePlayState()
	{
		setPlayingVisible(JamendoApplication.getInstance().getCurrentPlayerEngine().isPlaying());
	}

	/** The options menu is built by onCreateOptionsMenu; nothing else to set up. */
	public final void initMenuBar()
	{
	}

	public final void initMenuButton()
	{
		initMenuBar();
	}

	/**
	 * Starting an already running service only delivers another start command to it.
	 */
	public final void startUpnpScan()
	{

		upnpScanIntent = new Intent(this, UpnpDeviceScanService.class);
		startService(upnpScanIntent);
	}
	
	
	public final void stopUpnpScan()
	{
		
		Intent upnpScanIntent = new Intent(this, UpnpDeviceScanService.class);
		stopService(upnpScanIntent);
	}

	public final void pickDevice()
	{
		 		
		//如果当前是U盘模式，则提醒不支持切换到dlna模式
		if( JamendoApplication.getInstance().getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_UsbDisk )
		{
			Toast.makeText(this, this.getString(R.string.airplay_usbdisk_nosupport_dlna), Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The shared static flag is set before the pick-device action is broadcast, so it is
			// already true when the broadcast is handled.
			DeviceAutoConnectWindow.connected = true;
			
			Intent intent = new Intent();  
			intent.setAction("action.dlna.upnp.devicescanservice.pickdevice");  
			sendBroadcast(intent);	
		}
	}
	
	public final TextView getPlayingText()
	{
		return this.playingText;
	}
}
