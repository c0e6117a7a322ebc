/*
 * Shows the songs of the DMS music array held by the application as a list and starts playback of
 * a tapped song. loadPlaylist parses that array into latestPlaylist, puts the song count in the
 * header title and stores the list in PlayListStore. refreshList then builds or updates a
 * PlaylistDetailAdapter over the stored list and moves its highlight to the selected entry. A
 * receiver registered in onCreate and removed in onDestroy reloads the list on each update
 * broadcast. A click hands a freshly parsed list, with the tapped position selected, to the
 * current player engine and then starts the player service.
 */
package com.weltalor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.WSError;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.api_douban.art.AlbumArtLoader;
import com.weltalor.app.adapter.PlaylistDetailAdapter;
import com.weltalor.api_douban.Service.PlayerService;
import com.weltalor.app.util.ActivityStyler;
import com.weltalor.local.Music.data.PlayListStore;

import org.json.JSONException;

public class Airplay_AMediaServerUnitActivity extends Airplay_PartyHeaderActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private String logTag = "weltalor-play:" + "Airplay_AMediaServerActivity";
	private ListView listView;
	private DmsMusicUpdateReceiver updateReceiver;
	private PlaylistDetailAdapter playlistAdapter;
	private Playlist currentPlaylist, latestPlaylist;

	/**
	 * Parses the DMS array through its JSON form; on a JSONException or WSError the trace is
	 * printed, and latestPlaylist, the title and the stored list keep whatever they held before.
	 */
	private void loadPlaylist() {
		try {
			JamendoApplication.getInstance().getSettings();
			latestPlaylist = AlbumArtLoader.parsePlaylist(JamendoApplication
					.getInstance().getDmsMusicArray().toJson());
			// The title is the DMS label plus the entry count in parentheses, e.g. 12 parsed songs
			// give the label followed by "(12)".
			setArtistTitle(getResources().getString(R.string.airplaylist_usbdms) + "("
					+ Integer.toString(latestPlaylist.getEntries().size()) + ")");
			PlayListStore.playListListBean.setDmsPlaylist(latestPlaylist);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (WSError e) {
			e.printStackTrace();
		}
	}

	/**
	 * isCreate true builds a new adapter and wires the click listener, which onCreate does once;
	 * false only moves the highlight and redraws, so it requires the adapter to exist already.
	 */
	private void refreshList(boolean isCreate) {
		if (isCreate) {
			playlistAdapter = new PlaylistDetailAdapter(this,
					PlayListStore.playListListBean.getDmsPlaylist());
			// Any exception while reading the selected entry, for example from a missing stored
			// playlist, is printed, and only the highlight step is skipped.
			try {
				playlistAdapter.setSelected(PlayListStore.playListListBean
						.getDmsPlaylist().getSelectedEntry());
			} catch (Exception e) {
				e.printStackTrace();
			}
			listView.setAdapter(playlistAdapter);
			listView.setOnItemClickListener(this);
			playlistAdapter.notifyDataSetChanged();
		} else {

			try {
				playlistAdapter.setSelected(PlayListStore.playListListBean
						.getDmsPlaylist().getSelectedEntry());
			} catch (Exception e) {
				e.printStackTrace();
			}
			playlistAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == this.getReturnButton()) { // 返回
			onBackPressed();
		} else if (v == this.getAddButton() || v == this.getClearButton()) {
			// these header buttons have no action on this page
		} else if (v == this.getPlayingText()) {
			// Tapping the now-playing text acts like pressing the player button.
			onTurnClick(getPlayerButton());
		} else {
			// Every other view goes to onDlnaTurnClick.
			this.onDlnaTurnClick(v);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStyler.applyStyle(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playlistpage);
		updateReceiver = new DmsMusicUpdateReceiver();
		IntentFilter filter = new IntentFilter(
				"action.dmsmusic.update.list.dlna");
		filter.addAction("action.application.exit.dlna");
		// The receiver registered here is unregistered in onDestroy, so each registration has a
		// matching removal.
		registerReceiver(updateReceiver, filter);
		initToolbar();
		initViews();
		listView = (ListView) findViewById(R.id.lv_playlist);
		// loadPlaylist must run before refreshList(true), because the new adapter reads the
		// playlist that loadPlaylist stored.
		loadPlaylist();
		// The first parse seeds currentPlaylist. Later broadcasts replace it with each parsed
		// list.
		currentPlaylist = latestPlaylist;
		hideAddButton();
		hideClearButton();
		refreshList(true);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			JamendoApplication.getInstance().getSettings();
			// Each click parses the DMS array again and selects the clicked song in it.
			currentPlaylist = AlbumArtLoader.parsePlaylist(JamendoApplication.getInstance()
					.getDmsMusicArray().toJson());
			currentPlaylist.select(position);
			Log.d("",
					"getPlayerEngine().openPlaylist(playlist)"
							+ currentPlaylist.getSelectedIndex());
			// The engine gets the same Playlist object that is stored next, so the stored DMS list
			// carries the clicked selection that refreshList later highlights.
			JamendoApplication.getInstance().getCurrentPlayerEngine()
					.openPlaylist(currentPlaylist);
			PlayListStore.playListListBean.setDmsPlaylist(currentPlaylist);
			Intent intent = new Intent(this, PlayerService.class);
			intent.setAction("postlist");
			startService(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (WSError e) {
			e.printStackTrace();
		}
	}

	private final class DmsMusicUpdateReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			Log.i(logTag, "DMSMusicServiceBroadcastReceiver intent.getAction() = "
					+ intent.getAction());
			// Only the two actions in the filter reach this method: the update action reloads the
			// list, and the exit action does nothing.
			if (intent.getAction().equals(
					"action.dmsmusic.update.list.dlna")) {
				Log.d(logTag, "IntentActoin.ACTION_DMSMUSIC_UPDATE_LIST");
				loadPlaylist();
				// A broadcast switches to the newly parsed list whenever one is available, so the
				// shown list matches the one a click selects from.
				if (latestPlaylist != null) {
					currentPlaylist = latestPlaylist;
					playlistAdapter.setPlaylist(currentPlaylist);
				}
				// This moves the highlight to the stored list's selected entry and redraws.
				refreshList(false);
			} else if (intent.getAction().equals(
					"action.application.exit.dlna")) {
				// no action needed on exit
			}
		}
	}

	@Override
	protected void onStart() {
		// onCreate has already built the adapter when onStart runs, so the update path is enough;
		// it re-highlights the selected song each time the page becomes visible.
		super.onStart();
		refreshList(false);
	}
}
