/*
 * Shows a grid of stations and, when one is tapped, loads its playlist and starts playback.
 * onItemClick shows a loading dialog, records the tapped position in sidIndex and starts a
 * LoadThread. handleStationMessage then runs a three-step chain through handler: it fetches the
 * playlist, dismisses the dialog, and either reports failure or opens the playlist, posts it to
 * the player service and opens the player screen. Toolbar clicks go back, pick a device or fall
 * through to the turn buttons.
 */
package com.weltalor.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.weltalor.Const.Const;
import com.weltalor.app.adapter.StationAdapter;
import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.WSError;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.api_douban.art.AlbumArtLoader;
import com.android.weltalor.ui.dialog.ProgressHelper;

import org.json.JSONException;

public class Airplay_StationActivity extends Airplay_MusicPlayControlActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener
{
	private StationAdapter adapter;
	private LinearLayout stationLayout;
	private GridView gridView;
	public int sidIndex = 0;
	public Playlist playlist = null;
	public String musicSid = "";

	// Loading steps: 0 fetches the playlist, 1 closes the loading dialog, 2 starts playback
	static void handleStationMessage(Airplay_StationActivity activity, Message message)
	{
		switch (message.what)
		{
		case 0:
			activity.playlist = activity.loadPlaylist(
					activity.getResources().getString(R.string.douban_musicsid), activity.sidIndex);
			activity.handler.sendEmptyMessage(1);
			break;
		case 1:
			ProgressHelper.dismissLoading();
			activity.handler.sendEmptyMessage(2);
			break;
		case 2:
			// loadPlaylist returns null when the fetch fails with JSONException or WSError, so
			// this step shows the failure dialog instead of opening anything.
			if (activity.playlist == null)
			{
				Log.d("weltalor-play:Airplay_PartyHeaderActivity", "PROGRESS_STARTOK");
				ProgressHelper.showOk(activity,
						activity.getResources().getString(R.string.dlna_getingplaylistfail));
				break;
			}
			activity.playlist.setMediaServerResource(Const.MediaServer_Resource.MediaServer_Douban);
			Log.d("", "\tgetPlayerEngine().openPlaylist(playlists);" + activity.playlist.size());
			JamendoApplication.getInstance().getCurrentPlayerEngine().openPlaylist(activity.playlist);
			activity.openPlaylist(activity.playlist);
			activity.sendServiceAction(activity, "postlist");
			// Opens the player screen by the same path as a tap on the player button.
			activity.onDlnaTurnClick(activity.getPlayerButton());
			break;
		default:
			break;
		}
	}

	public final Playlist loadPlaylist(String musicUrl, int type)
	{

		String uriString = getString( R.string.douban_musicuri);
		String channelsid=getString(R.string.douban_playlist_sid);

		int sid = type;
		// The resource string is used as a format pattern, with the grid position as its only
		// argument.
		channelsid= String.format(channelsid, sid);
		Playlist playlist = null;
		try
		{
			JamendoApplication.getInstance().getSettings();
			// 获取音乐列表
			playlist = AlbumArtLoader.loadPlaylist(uriString, musicUrl,
					this.adapter.getChannelName(type), channelsid);

		} catch (JSONException localJSONException2)
		{
			localJSONException2.printStackTrace();
		} catch (WSError localWSError2)
		{
			localWSError2.printStackTrace();
		}
		return playlist;
	}

	Handler handler;

	public void onClick(View paramView)
	{
		if (paramView == this.getReturnButton())
		{
			onBackPressed();
		} else if (paramView == this.getDeviceSelectButton())
		{
			pickDevice();
		} 
		else
		{
			onTurnClick(paramView);
		}
	}

	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(1);
		setContentView(R.layout.activity_layout_station);
		adapter = new StationAdapter(this);
		stationLayout = ((LinearLayout) findViewById(R.id.ll_stationlayout));
		gridView = ((GridView) findViewById(R.id.gv_stationview));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// initToolbar must run before hideAddButton and hideClearButton, which use the buttons it
		// looks up.
		initToolbar();
		initViews();
		super.hideAddButton();
		super.hideClearButton();
		// Created last; handleStationMessage posts its next steps through this field, so it must
		// exist before any load begins.
		handler = new StationHandler(this);
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong)
	{
		switch (paramAdapterView.getId())
		{
		default:
			break;
		case R.id.gv_stationview:
        	ProgressHelper.showLoading(
                    this,
                    getResources().getString(R.string.dlna_getingplaylist));
			musicSid = getResources().getString(R.string.douban_musicsid);
			sidIndex = paramInt;
			new LoadThread(this).start();
			break;

		}
	}

}
