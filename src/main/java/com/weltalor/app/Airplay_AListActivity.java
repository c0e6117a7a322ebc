/*
 * Shows a list of songs chosen by the caller's GetMusic_IDType extra: an album's or artist's
 * songs, the whole library, one saved play list, or, through loadSongs, the playing queue for
 * Playing. A click plays the chosen song. onCreate fills the static playlistEntries, builds a list
 * adapter suited to the type, and registers a receiver that removes single songs from a saved
 * list. For saved lists and the queue, loadSongs reloads entries from PlayListStore. Each change
 * is followed by refreshAdapter(true, ...), so a new adapter is built on the reloaded list.
 * Clicking a row builds or reuses a Playlist for the player, then opens it on a background thread.
 */
package com.weltalor.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weltalor.Const.Const;
import com.weltalor.common.util.Clock;
import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.app.adapter.PlaylistAdapter;
import com.weltalor.app.adapter.PlaylistBaseAdapter;
import com.weltalor.app.util.ActivityStyler;
import com.weltalor.local.Music.Bean.PlayListBean;
import com.weltalor.local.Music.data.MusicQuery;
import com.weltalor.local.Music.data.PlayListStore;
import com.pelrevex.settings.SettingParameter;

import java.util.ArrayList;

// Shows the songs of an album, an artist, the whole library, a saved play list
// or the playing queue, and plays the song that is clicked
public class Airplay_AListActivity extends Airplay_MusicPlayControlActivity
implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	/**
	 * Set to this activity in onCreate and passed to sendServiceAction from the background
	 * PlaylistOpener.
	 */
	private Context hostContext;
	private String logTag = "weltalor-play:AListActivity";
	
	private DeleteSongReceiver receiver;
	
	/**
	 * Built in onCreate for all modes. The receiver acts only on the alistitemactivity delete
	 * action; the other actions are accepted but have no effect.
	 */
	private IntentFilter filter;
	
	// Songs shown in the list
	public static ArrayList<PlaylistEntry> playlistEntries;
	
	private ListView lv_playlist = null;
	
	// Play list last started from this screen
	public Playlist currentPlaylist;
	
	// Edit bar of a saved play list
	private LinearLayout editBar;
	private LinearLayout pageBar;
	private Button removeButton;
	private Button renameButton;
	private Button clearButton;
	private Button cancelButton;
	/**
	 * Read in onItemClick for the loop mode given to a newly built Playlist.
	 */
	private SettingParameter sp;
	
	// Entry passed in for album and artist lists
	private PlaylistEntry pl;
	
	/**
	 * For saved lists this is the list's index in PlayListStore as a decimal string, parsed with
	 * Integer.parseInt wherever it is used. The add button of the queue sets it to Playing.
	 */
	String keyId;
	
	/**
	 * Matched ignoring case against Album_ID, Artist_ID, All_ID, PlayListItem and Playing. It
	 * chooses the data source, the adapter and what the add and clear buttons do.
	 */
	private String idType;
	private Dialog renameDialog = null;
	private PlaylistBaseAdapter playlistAdapter;
	
	/**
	 * Check state for a saved list. The toolbar clear button toggles it, and it is passed to
	 * PlaylistAdapter each time the adapter is rebuilt.
	 */
	private boolean selectAll = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityStyler.applyBackground(this);// Set background
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_playlistpage);
		hostContext = this;
		sp = new SettingParameter(this);
		
		receiver = new DeleteSongReceiver();
		
		filter = new IntentFilter("com.weltalor.dlna.app.alist");
		filter.addAction("action.airplay_alistactivity.savelistbean.dlna");
		filter.addAction("action.airplay_alistitemactivity.deleteonemusic.dlna");
		filter.addAction("action.application.exit.dlna");

		initToolbar();
		initViews();
		// Which songs to show comes from the calling activity
		Intent mainIntent = getIntent();
		Bundle extras = null;
		
		// The extras must contain GetMusic_IDType, because every branch below calls
		// idType.equalsIgnoreCase.
		if (mainIntent != null) {
			extras = mainIntent.getExtras();
			keyId = extras.getString("GetMusic_KeyID");
			idType = extras.getString("GetMusic_IDType");
		} 
		
		lv_playlist = (ListView)findViewById(R.id.lv_playlist);
		
		Log.i(logTag, "music_IDType = " + idType);
		if (idType.equalsIgnoreCase("Album_ID")) {
			if (extras != null) {
				// The MusicBean extra supplies only the album name for the title; the songs
				// themselves come from MusicQuery by keyId.
				pl = (PlaylistEntry) extras.getSerializable("MusicBean");
				
				playlistEntries = MusicQuery.getAlbumSongs(this, keyId);
				// Title: name + (number of songs)
				setArtistTitle(pl.getMusic().getAlbum() + "(" + Integer.toString(playlistEntries.size()) + ")");
				
				hideAddButton();
				
				hideClearButton();
			}
		} else if (idType.equalsIgnoreCase("Artist_ID")) {
			if (extras != null) {
				pl = (PlaylistEntry) extras.getSerializable("MusicBean");
				
				playlistEntries = MusicQuery.getArtistSongs(this, keyId);
				
				setArtistTitle(pl.getMusic().getSinger() + "(" + Integer.toString(playlistEntries.size()) + ")");
				
				hideAddButton();
				
				hideClearButton();
			}
		} else if (idType.equalsIgnoreCase("All_ID")) {
			
			playlistEntries = MusicQuery.getSongEntries(getApplicationContext());
			hideAddButton();
			hideClearButton();
			// Same title form as the other lists, e.g. a 120-song library gives the library label
			// followed by (120).
			setArtistTitle(getResources().getString(R.string.airplaylist_library) + "(" + Integer.toString(playlistEntries.size()) + ")");
		} else if (idType.equalsIgnoreCase("PlayListItem")) {
			editBar = (LinearLayout)findViewById(R.id.ll_playlist_song_edit_bar);
			pageBar = (LinearLayout)findViewById(R.id.ll_turnpage);
			removeButton = (Button)findViewById(R.id.playlist_song_edit_button_remove);
			renameButton = (Button)findViewById(R.id.playlist_song_edit_button_rename);
			clearButton = (Button)findViewById(R.id.playlist_song_edit_button_clear);
			cancelButton = (Button)findViewById(R.id.playlist_song_edit_button_cancel);
			
			removeButton.setText(getResources().getString(R.string.remove));
			renameButton.setText(getResources().getString(R.string.ask_rename_list));
			clearButton.setText(getResources().getString(R.string.clear_list));
			cancelButton.setText(getResources().getString(R.string.back));
			
			removeButton.setOnClickListener(this);
			renameButton.setOnClickListener(this);
			clearButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);	
			// Remove has no action, so it is hidden. Rename, clear and cancel act only in
			// PlayListItem mode, in the second half of onClick.
			removeButton.setVisibility(View.GONE);
			
			showEditButton();
			showAddButton(true);
			
			// In this mode the toolbar clear button toggles select-all instead of clearing, so its
			// label is changed.
			setClearButtonText(R.string.deletesong);
			
			loadSongs();
		}  else {
			editBar = (LinearLayout)findViewById(R.id.ll_playlist_song_edit_bar);
			pageBar = (LinearLayout)findViewById(R.id.ll_turnpage);
			removeButton = (Button)findViewById(R.id.playlist_song_edit_button_remove);
			renameButton = (Button)findViewById(R.id.playlist_song_edit_button_rename);
			clearButton = (Button)findViewById(R.id.playlist_song_edit_button_clear);
			cancelButton = (Button)findViewById(R.id.playlist_song_edit_button_cancel);
			removeButton.setText(getResources().getString(R.string.remove));
			renameButton.setText(getResources().getString(R.string.ask_rename_list));
			clearButton.setText(getResources().getString(R.string.clear_list));
			cancelButton.setText(getResources().getString(R.string.back));
			//listener
			removeButton.setOnClickListener(this);
			renameButton.setOnClickListener(this);
			clearButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			removeButton.setVisibility(View.GONE);
			
			showEditButton();
			showAddButton(true);
			
			loadSongs();	
			
			filter.addAction("action.airplay_alistactivity.deleteonemusic.dlna");
			
		}
		//refresh page
		refreshAdapter(true, selectAll);
		//register
		registerReceiver(receiver, filter);
	}
	
	// Reloads the songs of the playing queue or of the saved play list
	/** Closes the rename dialog, if it is open. */
	final void dismissDialog() {
		if (renameDialog != null && renameDialog.isShowing()) {
			renameDialog.dismiss();
		}
	}

	/**
	 * Overwrites the static playlistEntries and the title. For a saved list the title count comes
	 * from the bean's getMusicNum, not from the entries size, and keyId must parse to an index
	 * within getPlayListBeans, else parseInt or get throws.
	 */
	final void loadSongs() {
		if (idType.equalsIgnoreCase("Playing")) {
			
			playlistEntries = PlayListStore.playListListBean.getMusicListBeansPlaying().getEntries();
			
			setArtistTitle(getResources().getString(R.string.airplaylist_playlst) + "(" + Integer.toString(playlistEntries.size()) + ")");
			
		} else {
			playlistEntries = PlayListStore.playListListBean.getPlaylistAt(Integer.parseInt(keyId)).getEntries();
			
			String listname = PlayListStore.playListListBean.getPlayListBeans().get(Integer.parseInt(keyId)).getName();
			setArtistTitle(listname + "(" + Integer.toString(PlayListStore.playListListBean.getPlayListBeans().get(Integer.parseInt(keyId)).getMusicNum()) + ")");
		}
	}
	
	private final class DeleteSongReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Only the alistitemactivity delete action passes this test; exit and the other
			// registered actions fall through with no effect.
			if (!intent.getAction().equals("action.application.exit.dlna")
					&& intent.getAction().equals("action.airplay_alistitemactivity.deleteonemusic.dlna")) {
				// -1 marks a missing position extra and is ignored.
				int i = intent.getIntExtra("position", -1);
				if (i != -1) {
					// The song is removed from the saved list by index, replacePlaylist stores the
					// list back at the same index, and then the player, the entries and the
					// adapter are refreshed in that order.
					Playlist playlist = PlayListStore.playListListBean.getPlaylistAt(Integer.parseInt(keyId));
					// Delete one song from the list and save it
					playlist.remove(i);
					PlayListStore.playListListBean.replacePlaylist(playlist, Integer.parseInt(keyId));
					openPlayer();
					loadSongs();
					// Rebuilds the adapter with the current selectAll state.
					refreshAdapter(true, selectAll);
				}
			}
		}
	}
	
	// Creates the adapter on the first refresh, otherwise only updates it
	private void refreshAdapter(boolean firstRefresh, boolean selectAll) {
		if (firstRefresh) {
			// The queue gets the base adapter with the extra true and (byte) 0 arguments, saved
			// lists get the check-box adapter, and album, artist and library lists get the plain
			// base adapter. Callers that reloaded playlistEntries pass true so the new adapter is
			// built on the new list.
			if (idType.equalsIgnoreCase("Playing")) {
				playlistAdapter = new PlaylistBaseAdapter(this, playlistEntries, true, (byte) 0);
			} else if (idType.equalsIgnoreCase("PlayListItem")) {
				//list showing checkbox
				playlistAdapter = new PlaylistAdapter(this, playlistEntries, selectAll);
			} else {
				playlistAdapter = new PlaylistBaseAdapter(this, playlistEntries, false);
			}
			
			// Marks the playing list's selected entry. Any exception on the way is printed, and
			// the adapter is still attached.
			try {
				playlistAdapter.setSelected(PlayListStore.playListListBean.getMusicListBeansPlaying().getSelectedEntry());
			} catch (Exception e) {
				e.printStackTrace();
			}
			lv_playlist.setAdapter(playlistAdapter);
			
			lv_playlist.setOnItemClickListener(this);
			
			playlistAdapter.notifyDataSetChanged();
		} else {
			try {
				playlistAdapter.setSelected(PlayListStore.playListListBean.getMusicListBeansPlaying().getSelectedEntry());
			} catch (Exception e) {
				e.printStackTrace();
			}
			playlistAdapter.notifyDataSetChanged();
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// songs were added to the list
		if (1 == resultCode) {
			loadSongs();
			refreshAdapter(true, selectAll);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		Intent data = new Intent();
        Bundle bundle = new Bundle();
        data.putExtras(bundle);
		// The caller receives result code 2 with an empty extras bundle. Any exception from the
		// base back handling is caught and dropped.
		setResult(2,data);

		try {
			super.onBackPressed();
		} catch (Exception e) {

		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks go through two passes. This chain handles toolbar buttons and hands any other
		// view to onTurnClick. The chain below then handles the edit bar of a saved list.
		if(v == getReturnButton()) {
			onBackPressed();
			
		} else if(v == getAddButton()) {
			if (idType.equalsIgnoreCase("PlayListItem")) {
				Intent addmusicIntent = new Intent(this, Airplay_AddMusicListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("GetMusic_KeyID", keyId);
				addmusicIntent.putExtras(bundle);
				startActivityForResult(addmusicIntent, 1);
			} else if (idType.equalsIgnoreCase("Playing")) {
				// For the queue, the add activity gets Playing as its key instead of a list index,
				// and keyId stays Playing afterwards.
				keyId = "Playing";
				Intent addmusicIntent = new Intent(this, Airplay_AddMusicListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("GetMusic_KeyID", keyId);
				addmusicIntent.putExtras(bundle);
				startActivityForResult(addmusicIntent, 1);
			}
			
		} else if(v == getClearButton()) {
			if (idType.equalsIgnoreCase("PlayListItem")) {
				// The first press checks all rows and shows the edit bar in place of the page bar.
				// A second press only unchecks them and leaves the edit bar shown.
				if (selectAll == true) {
					selectAll = false;
					refreshAdapter(true, selectAll);
				} else {
					selectAll = true;
					editBar.setVisibility(View.VISIBLE);
					pageBar.setVisibility(View.GONE);
					refreshAdapter(true, selectAll);
				}
			} else if (idType.equalsIgnoreCase("Playing")) {
				Log.i(logTag, "Clear Playing");
				// Clearing the queue resets the playing index and drops the playing list, then the
				// player, the entries and the adapter are reloaded.
				PlayListStore.playListListBean.resetPlayingIndex();
				PlayListStore.playListListBean.setMusicListBeansPlaying((Playlist) null);
				openPlayer();
				loadSongs();
				refreshAdapter(true, selectAll);
			}
		} else if(v == getDeviceSelectButton()) {
			pickDevice();
		} else {
			onTurnClick(v);
		}
		// Buttons of the edit bar of a saved play list
		
		if (!idType.equalsIgnoreCase("PlayListItem") || v == removeButton) {
			// do nothing
		} else if (v == renameButton) {
			// Any open rename dialog is closed first, so only one is on screen.
			if (renameDialog != null && renameDialog.isShowing()) {
				renameDialog.dismiss();
				renameDialog = null;
			}
			
			renameDialog = onCreateDialog(1);
			renameDialog.show();
		} else if (v == clearButton) {
			// The edit bar's clear empties the whole saved list at keyId and stores it back,
			// unlike the toolbar clear, which toggles selection in this mode.
			Playlist playlist = PlayListStore.playListListBean.getPlaylistAt(Integer.parseInt(keyId));
			playlist.clear();
			PlayListStore.playListListBean.replacePlaylist(playlist, Integer.parseInt(keyId));
			openPlayer();
			loadSongs();
			refreshAdapter(true, selectAll);
		} else if (v == cancelButton) {
			// selectAll is left as it is, so the rebuilt adapter keeps the current check state.
			editBar.setVisibility(View.GONE);
			pageBar.setVisibility(View.VISIBLE);
			refreshAdapter(true, selectAll);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1, the rename dialog, is built; any other id returns null.
		switch(id) {
		case 1:
			// Rename dialog of the saved play list
			final EditText et = new EditText(this);
		
			// keyId must be a valid saved list index. The text field starts with the list's
			// current name, and both the field and the bean go to the OK listener.
			final PlayListBean	listbean = PlayListStore.playListListBean.getPlayListBeans().get(Integer.parseInt(keyId));
			et.setText(listbean.getName());
		
			AlertDialog.Builder  builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.ask_rename_list_title));
		
			builder.setView(et);
		
			builder.setPositiveButton(getResources().getString(R.string.aplaylist_ok), new AListRenameListener(this, et, listbean));
			builder.setNegativeButton(getResources().getString(R.string.aplaylist_cancel), new AListCancelListener(this));
		
			return builder.create();
		default:
			return null;
		}
	}
	
/**
 * Run on a new thread by onItemClick. It sends the postlist service action, then opens
 * currentPlaylist, which onItemClick has just set or kept.
 */
public final class PlaylistOpener implements Runnable {	
		
		@Override
		public final void run() {
			Log.e(logTag,"selecting1:openplaylist");
			sendServiceAction(hostContext,"postlist");

			openPlaylist(currentPlaylist);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The engine is stopped before any new list or selection is applied.
		JamendoApplication.getInstance().getCurrentPlayerEngine().stop();

		// Reuse the playing list if it is the one started here, otherwise build a new one
		if(currentPlaylist == null || currentPlaylist.isEmpty() || !JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist().equals(currentPlaylist)) {
			// A new list is built when there is none, when it is empty, or when the engine holds a
			// different list. It is filled from the shown entries and resolved by the application
			// before use.
			currentPlaylist = new Playlist();
			currentPlaylist.addEntries(playlistEntries);
			currentPlaylist = JamendoApplication.getInstance().resolvePlaylist(currentPlaylist);
			
			Log.e(logTag,"CreateMediaServer:"+ Clock.getTime() );
			currentPlaylist.setMediaServerResource(Const.MediaServer_Resource.MediaServer_Local);
			
			// The saved loop mode is used as an index into PlaylistPlaybackMode values, so it must
			// be a valid ordinal of that enum.
			currentPlaylist.setPlaybackMode(Playlist.PlaylistPlaybackMode.values()[sp.getLoopMode()]);	
			// The row position is the entry index, e.g. clicking the fourth row selects entry 3.
			currentPlaylist.select(position);
			playPlaylist(currentPlaylist);
		} else {
			// The list is unchanged, so only the selection in the engine's current playlist moves;
			// nothing is rebuilt.
			JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist().select(position);
		}
		onDlnaTurnClick(getPlayerButton());
		// The list is opened off the UI thread
		new Thread(new PlaylistOpener()).start();
		
		
	}
	
	@Override
    protected void onStart() {
    	super.onStart();
    	
    	// Redraws the existing adapter without rebuilding it, so the marked playing entry is
    	// updated each time the screen starts.
    	refreshAdapter(false, selectAll);
    }	
	
    @Override
    protected void onStop() {
    	Log.i(logTag, "onStop");
    	
    	super.onStop();
    }
    
    @Override
	public void onDestroy() {
		if (renameDialog != null && renameDialog.isShowing()) {
			renameDialog.dismiss();
			renameDialog = null;
		}
		// Pairs with the registration in onCreate. The rename dialog is dismissed first so it does
		// not outlive the activity.
		unregisterReceiver(receiver);
    	super.onDestroy();
	}
}
