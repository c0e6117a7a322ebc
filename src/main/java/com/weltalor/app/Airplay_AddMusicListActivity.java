/*
 * Picks songs from the local library and adds them to one target list, either the now-playing list
 * or a stored playlist given by index. The GetMusic_KeyID extra selects the target ("Playing" or a
 * decimal index) and sets the caption. A radio group switches among song, album and artist tabs;
 * showAdapter reloads that tab's entries from MusicQuery with a fresh checked array of the same
 * size, and onItemClick keeps that array in step with the adapter's toggles. The add button
 * expands each checked album or artist into its songs, adds those not yet present, writes the list
 * back to PlayListStore and saves it.
 */
package com.weltalor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.app.adapter.PlaylistAlbumAdapter;
import com.weltalor.app.adapter.PlaylistBaseAdapter;
import com.weltalor.app.adapter.PlaylistSelectAdapter;
import com.weltalor.app.util.ActivityStyler;
import com.weltalor.local.Music.Bean.PlayListBean;
import com.weltalor.local.Music.data.MusicQuery;
import com.weltalor.local.Music.data.PlayListStore;

import java.util.ArrayList;

public class Airplay_AddMusicListActivity extends Airplay_PartyHeaderActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup tabGroup; // 3 tabs: song, artist, album
	private ListView mediaList;
	private ArrayList<PlaylistEntry> entries;
	private boolean[] checked; // is each item checked
	/**
	 * Either "Playing", compared ignoring case, or the decimal index of a stored playlist; set in
	 * onCreate from the GetMusic_KeyID extra.
	 */
	private String musicKeyId;
	Button addButton;
	Button cancelButton;
	TextView captionView;
	LinearLayout headerBar;
	private AddMusicExitReceiver exitReceiver;
	private IntentFilter receiverFilter;

	private final int songAdapterType = 0;
	private final int albumAdapterType = 1;
	private final int artistAdapterType = 2;

	// 0: song, 1: album, 2: artist
	private int adapterType = songAdapterType;

	PlaylistBaseAdapter songAdapter = null;
	PlaylistAlbumAdapter albumAdapter = null;
	PlaylistSelectAdapter artistAdapter = null;

	/**
	 * Each tab switch queries the library again and allocates a new checked array, so ticks made
	 * on the previous tab are dropped and entries and checked have the same length.
	 */
	private void showAdapter(int type) {
		switch (type) {
		case songAdapterType:
			entries = MusicQuery.getSongEntries(this);
			checked = new boolean[entries.size()];
			songAdapter = new PlaylistBaseAdapter(this, entries, true);
			mediaList.setAdapter(songAdapter);
			mediaList.setOnItemClickListener(this);
			break;
		case albumAdapterType:
			entries = MusicQuery.getAlbumEntries(this);
			checked = new boolean[entries.size()];
			albumAdapter = new PlaylistAlbumAdapter(this, entries, true);
			mediaList.setAdapter(albumAdapter);
			mediaList.setOnItemClickListener(this);
			break;
		case artistAdapterType:
			entries = MusicQuery.getArtistEntries(this);
			checked = new boolean[entries.size()];
			artistAdapter = new PlaylistSelectAdapter(this, entries, true);
			mediaList.setAdapter(artistAdapter);
			mediaList.setOnItemClickListener(this);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// For the now-playing target, leaving opens the current-playlist page at the playing index
		// before this page finishes; this also happens after adding.
		if (musicKeyId.equalsIgnoreCase("Playing")) {
			startActivity(new Intent(this, Airplay_CurPlayListActivity.class).putExtra("GetMusic_KeyID",
					Integer.toString(PlayListStore.playListListBean.getMusicListBeansPlayingIndex())).putExtra("GetMusic_IDType", "Playing"));
		}
		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id sets its header background, records the tab type for onClick and
		// onItemClick, and loads that tab's rows.
		if (checkedId == R.id.pick_media_song_radio) {
			headerBar.setBackgroundResource(R.drawable.pick_media_head_hand_bg1);
			adapterType = songAdapterType;
			showAdapter(songAdapterType);
		} else if (checkedId == R.id.pick_media_artist_radio) {
			headerBar.setBackgroundResource(R.drawable.pick_media_head_hand_bg2);
			adapterType = artistAdapterType;
			showAdapter(artistAdapterType);
		} else if (checkedId == R.id.pick_media_album_radio) {
			headerBar.setBackgroundResource(R.drawable.pick_media_head_hand_bg3);
			adapterType = albumAdapterType;
			showAdapter(albumAdapterType);
		}
		// The key-click sound plays on every tab change, including an id that matches no branch.
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
	}

	@Override
	public void onClick(View v) {
		if (addButton == v) {
			// The tab type is read once, so every checked row is treated the same way, as a song,
			// an album or an artist.
			int addToWhichType = adapterType;
			Log.i("Airplay_AddMusicListActivity", "addItemSelect AdapterType = " + addToWhichType);
			Log.i("Airplay_AddMusicListActivity", "addItemSelect music_KeyID = " + musicKeyId);
			Playlist playlist;
			if (musicKeyId.equalsIgnoreCase("Playing")) {
				playlist = PlayListStore.playListListBean.getMusicListBeansPlaying();
			} else {
				// A key other than "Playing" is parsed as an index; a non-numeric key makes
				// parseInt throw NumberFormatException.
				playlist = PlayListStore.playListListBean.getPlaylistAt(Integer.parseInt(musicKeyId));
			}
			for (int i = 0; i < entries.size(); i++) {
				if (checked[i] == false) {
					continue;
				}
				switch (addToWhichType) {
				case songAdapterType:
					// The contains check skips entries already in the list, so a song that is
					// already there is not added a second time.
					if (!playlist.getEntries().contains(entries.get(i))) {
						playlist.addEntry(entries.get(i));
					}
					break;
				case albumAdapterType:
					// An album row expands to every song with its album ID; e.g. an album of 5
					// songs with 2 already present adds 3.
					ArrayList<PlaylistEntry> albumSongList = MusicQuery.getAlbumSongs(this, entries.get(i).getMusic()
							.getAlbumID());
					for (int j = 0; j < albumSongList.size(); j++) {
						if (!playlist.getEntries().contains(albumSongList.get(j))) {
							playlist.addEntry(albumSongList.get(j));
						}
					}
					break;
				case artistAdapterType:
					// An artist row expands to all songs with its singer ID, with the same
					// duplicate check.
					ArrayList<PlaylistEntry> artistSongsList = MusicQuery.getArtistSongs(this, entries.get(i)
							.getMusic().getSingerID());
					for (int j = 0; j < artistSongsList.size(); j++) {
						if (!playlist.getEntries().contains(artistSongsList.get(j))) {
							playlist.addEntry(artistSongsList.get(j));
						}
					}
					break;
				}
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();

			intent.putExtras(bundle);
			// Only a stored playlist gets result code 1, with an empty extras bundle; the
			// now-playing list is replaced without setting a result.
			if (musicKeyId.equalsIgnoreCase("Playing")) {
				PlayListStore.playListListBean.setMusicListBeansPlaying(playlist);// 为playinglist的情况
			} else {
				PlayListStore.playListListBean.replacePlaylist(playlist, Integer.parseInt(musicKeyId));
				setResult(1, intent);
			}
			// Saves the whole store, then leaves through onBackPressed, which for the now-playing
			// target also opens its page.
			PlayListStore.instance.save(this, PlayListStore.playListListBean);
			onBackPressed();
		} else if (cancelButton == v) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStyler.applyStyle(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick_mediapage);
		tabGroup = (RadioGroup) findViewById(R.id.pick_media_tab_radiogroup);
		headerBar = (LinearLayout) findViewById(R.id.pick_media_head_hand);
		mediaList = (ListView) findViewById(R.id.media_list);
		addButton = (Button) findViewById(R.id.pick_media_add_button);
		cancelButton = (Button) findViewById(R.id.pick_media_cancel_button);
		captionView = (TextView) findViewById(R.id.pick_media_caption);
		tabGroup.setOnCheckedChangeListener(this);
		addButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// The song tab loads before the key is read, because showAdapter does not use the key.
		showAdapter(songAdapterType);

		Intent intent = getIntent();
		String str;
		if (intent != null) {
			// GetMusic_KeyID is a precondition: onBackPressed and onClick both call
			// equalsIgnoreCase on musicKeyId.
			musicKeyId = intent.getExtras().getString("GetMusic_KeyID");
			Log.i("Airplay_AddMusicListActivity", "music_KeyID = " + musicKeyId);
			if (musicKeyId.equalsIgnoreCase("Playing")) {
				str = String.format(getResources().getString(R.string.aplaylistadd_header), "Playing");
			} else {
				// For an index key, the caption shows the name of the stored playlist at that
				// index.
				str = String.format(getResources().getString(R.string.aplaylistadd_header),
						((PlayListBean) PlayListStore.playListListBean.getPlayListBeans().get(Integer.parseInt(musicKeyId)))
								.getName());
			}
			captionView.setText(str);
		}

		exitReceiver = new AddMusicExitReceiver();
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("action.application.exit.dlna");
		// This exit receiver is removed again in onDestroy.
		registerReceiver(exitReceiver, receiverFilter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (adapterType) {
		case songAdapterType:
			// The adapter flips the row's check and returns the new state, which is stored at the
			// same position in checked for onClick to read.
			this.checked[position] = this.songAdapter.toggleChecked(position, view);
			break;
		case albumAdapterType:
			this.checked[position] = this.albumAdapter.toggleChecked(position, view);
			break;
		case artistAdapterType:
			this.checked[position] = this.artistAdapter.toggleCheck(position, view);
			break;
		}
	}

	private final class AddMusicExitReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.application.exit.dlna")) {
				// no action needed on exit
			}
		}
	}
}
