/*
 * Shows the current play list kept in PlayListStore. It lets the user toggle the adapter's flag,
 * open the add-music screen, and start playback from a tapped row. refreshPlayList reloads the
 * static playList from PlayListStore, and refreshAdapter rebuilds or refreshes the adapter over
 * it; onStart runs both each time the screen becomes visible. A receiver registered in onCreate
 * handles deletion, completion, list-change and song-switch broadcasts by updating the player
 * engine's playlist or the highlighted entry. Tapping a row builds a new Playlist from playList,
 * opens it in the player and saves the engine's playlist back through playPlaylist.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weltalor.Const.Const;
import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.app.adapter.PlaylistAdapter2;
import com.weltalor.app.common.MusicStore;
import com.weltalor.app.util.ActivityInit;
import com.weltalor.local.Music.data.PlayListStore;

import java.util.ArrayList;

/**
 * Shows the current play list.
 */
public class Airplay_CurPlayListActivity extends Airplay_MusicPlayControlActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Intent intent = null;
    /**
     * The field is static, so it is shared by every instance. Both refreshPlayList and the delete
     * branch of the receiver replace it.
     */
    public static ArrayList<PlaylistEntry> playList;

    private Context context;

    private String keyId;
    private String musicIdType;

    private String logTag = "weltalor-play:Airplay_CurPlayListActivity";
    
    private ListView listView;
    
    private PlaylistAdapter2 adapter;
    
    private LinearLayout editBar;
    
    private LinearLayout turnPageBar;
    
    private Button removeButton;
    
    private Button renameButton;
    
    private Button clearButton;
    
    private Button cancelButton;
    
    /**
     * The clear button toggles this flag. It is passed as the third argument to PlaylistAdapter2
     * whenever the adapter is rebuilt.
     */
    private boolean playingOnly = false;
    
    
    private Playlist playlist;
    
    private PlaylistChangeReceiver receiver;
    
    private IntentFilter receiverFilter;
    /**
     * The receiver dispatches on the action string. "com.weltalor.dlna.app.alist" and the
     * savelistbean action are in the filter but have no branch here, so they change nothing.
     */
    private final class PlaylistChangeReceiver extends BroadcastReceiver {

    		@Override
    		public final void onReceive(Context context, Intent intent)
    		{
    			if(intent.getAction().equals("action.airplay_alistactivity.deleteonemusic.dlna")) {
    				Log.i(logTag, "ACTION_ALISTACTIVITY_PLAYING_DELONEMUSIC");
    				// A negative last-removed position means the adapter removed nothing. Only a
    				// non-negative index is removed from the engine's playlist.
    				if (Airplay_CurPlayListActivity.this.adapter.getLastRemovedPosition() >= 0){
    					Airplay_CurPlayListActivity.removeEntry(Airplay_CurPlayListActivity.this.adapter.getLastRemovedPosition());
    				}
    				// playList is read from the store before playPlaylist saves the engine's
    				// playlist into it. The following refreshPlayList then rereads the store, so
    				// the final list reflects the engine after the removal.
    				Airplay_CurPlayListActivity.playList = PlayListStore.playListListBean.getMusicListBeansPlaying().getEntries();
    				Playlist mPlaylist = JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist();
    				playPlaylist(mPlaylist);
    				
    				refreshPlayList();
    			}else if(intent.getAction().equals("com.weltalor.app.completion.dlna") ){
    				Log.i(logTag, "Inteng_Completion");
    				
    				// currentEntry can return null when the engine has no selected entry. In that
    				// case the old highlight stays, but the list is still redrawn.
    				if ( PlayListStore.playListListBean != null ){
    					
    					PlaylistEntry mMusicBean = Airplay_CurPlayListActivity.currentEntry();
    					
    					if ( mMusicBean != null)
    						Airplay_CurPlayListActivity.this.adapter.setCurrentEntry( mMusicBean );
    					
    					Airplay_CurPlayListActivity.this.adapter.notifyDataSetChanged();
    				}
    				
    			}else if(intent.getAction().equals("action.musicservice.curlistchange.dlna")){
    				
    				if ( PlayListStore.playListListBean != null ){
    					PlaylistEntry mMusicBean = Airplay_CurPlayListActivity.currentEntry();
    					if ( mMusicBean != null)
    					{
    						Log.i(logTag, "mMusicBean.getUrl() = " + mMusicBean.getMusic().getUrl());
    						Airplay_CurPlayListActivity.this.adapter.setCurrentEntry( mMusicBean );
    					}
    					
    					Airplay_CurPlayListActivity.this.adapter.notifyDataSetChanged();
    				}
    				
    			}
    			else if ( intent.getAction().equals("action.musicservice.music.switchmusic.dlna") ){
    				// With false, the existing adapter is reused and only its highlight and rows
    				// are refreshed, so the adapter must already exist.
    				Airplay_CurPlayListActivity.this.refreshAdapter(false, false);
    			}
    			else if(intent.getAction().equals("action.application.exit.dlna"))
    			{
    			}
    		}
    	}
    private void refreshPlayList()
    {
		// The title shows the entry count; for example, 8 entries append "(8)".
		Airplay_CurPlayListActivity.playList = PlayListStore.playListListBean
			.getMusicListBeansPlaying().getEntries();
		Log
			.i(logTag, "listMusic.size() = "
				+ Airplay_CurPlayListActivity.playList.size());
		
		String NewTitle = getResources().getString(
			R.string.airplaylist_playlst)
			+ "("
			+ Integer.toString(Airplay_CurPlayListActivity.playList.size()) + ")";
		
		this.setArtistTitle(NewTitle);
		
		// This activity's own receiver listens for this action while registered. The broadcast
		// therefore also returns here and updates the highlight.
		this.sendBroadcast(new Intent("action.musicservice.curlistchange.dlna"));  
    }
    private void refreshAdapter(boolean isRefresh, boolean playing)
    {
    	// true builds a new adapter over the current static playList with the given flag. false
    	// only updates the highlighted entry of the existing adapter.
    	if (isRefresh){
    		adapter = new PlaylistAdapter2(this, Airplay_CurPlayListActivity.playList, playing);
    		adapter.setCurrentEntry( PlayListStore.playListListBean.getMusicListBeansPlaying().getSelectedEntry() );
    		listView.setAdapter(adapter);
    		listView.setOnItemClickListener(this);
    		adapter.notifyDataSetChanged();
    	}else{
    		adapter.setCurrentEntry( PlayListStore.playListListBean.getMusicListBeansPlaying().getSelectedEntry() );
    		adapter.notifyDataSetChanged();
    	}

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
		Log.i(logTag, "resultCode = " + resultCode);
		// Only result code 1 is handled. The list is reloaded first so that both the rebuilt
		// adapter and the engine's playlist receive the new entries.
		switch (resultCode){
			case 1: {
				this.refreshPlayList();
				final boolean CREATE_REPLACE = true;
				this.refreshAdapter(CREATE_REPLACE, playingOnly);
				ArrayList<PlaylistEntry> dd2=Airplay_CurPlayListActivity.playList;			
				JamendoApplication app = JamendoApplication.getInstance();
			 	app.getCurrentPlayerEngine().getPlaylist().setEntries(dd2);
				break;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
    }
    @Override
    public void onBackPressed() {
    	// When a player screen is recorded in MusicStore, it is started again before this screen
    	// closes.
    	if(MusicStore.playActivity != null) {
	    	startActivity(new Intent(Airplay_CurPlayListActivity.this, Airplay_MusicPlayActivity.class));
	    }
		try{
			super.onBackPressed();	
		}catch(Exception ex){
		}
    }

    @Override
    public void onClick(View view)
    {
		if (view == getReturnButton()){
		    onBackPressed();
		} else if (view == getAddButton()){
			// "Playing" is sent as GetMusic_KeyID to Airplay_AddMusicListActivity.
			this.keyId = "Playing";			
		    Intent intent = new Intent(Airplay_CurPlayListActivity.this,
			    Airplay_AddMusicListActivity.class);
		    Bundle bundle = new Bundle();
		    bundle.putString("GetMusic_KeyID", keyId);
		    intent.putExtras(bundle);
		    startActivity(intent);
		} else if (view == getClearButton()){
			Log.i(logTag, "Clear Playing");
			
			// Each press flips playingOnly and always rebuilds the adapter with the new value.
			if (playingOnly){
				playingOnly = false;
				final boolean CREATE_REPLACE = true;
				this.refreshAdapter(CREATE_REPLACE, playingOnly);
			}else{
				playingOnly = true;
				final boolean CREATE_REPLACE = true;
				this.refreshAdapter(CREATE_REPLACE, playingOnly);
			}

		} else if (view == getDeviceSelectButton()){
	        pickDevice();
		} else
		    onTurnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	Log.i(logTag, "onCreate");
    	ActivityInit.init(this);
    	// The theme is set before super.onCreate and setContentView, so the inflated views take
    	// it.
    	this.setTheme(android.R.style.Theme_Light);
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlistpage);

        context = this;
        
      //register change receiver
        receiver = new PlaylistChangeReceiver();
    	// The filter is only built here and is registered at the end of onCreate. It stays
    	// registered until onDestroy.
    	this.receiverFilter = new IntentFilter("com.weltalor.dlna.app.alist");
    	this.receiverFilter.addAction("action.airplay_alistactivity.savelistbean.dlna");
    	this.receiverFilter.addAction("action.airplay_alistactivity.deleteonemusic.dlna");
    	this.receiverFilter.addAction("action.musicservice.curlistchange.dlna");
    	this.receiverFilter.addAction("com.weltalor.app.completion.dlna");
    	this.receiverFilter.addAction("action.musicservice.music.switchmusic.dlna");
    	this.receiverFilter.addAction("action.application.exit.dlna");

        
        // titlebar
		initToolbar();
		initViews();
		
	    Intent intent = getIntent();
	    // keyId and musicIdType come from the launching intent's extras. Here musicIdType is only
	    // logged, and keyId is overwritten when the add button is pressed.
	    if(intent != null)
	    {
	    	Bundle extra = intent.getExtras();
	    	keyId = extra.getString("GetMusic_KeyID");
	    	musicIdType = extra.getString("GetMusic_IDType");
	    }
	    
        listView = (ListView) findViewById(R.id.lv_playlist);
		
		Log.i(logTag, "music_IDType = " + musicIdType);
		editBar = (LinearLayout) findViewById(R.id.ll_playlist_song_edit_bar);
		turnPageBar = (LinearLayout) findViewById(R.id.ll_turnpage);
		removeButton = (Button) findViewById(R.id.playlist_song_edit_button_remove);
		renameButton = (Button) findViewById(R.id.playlist_song_edit_button_rename);
		clearButton = (Button) findViewById(R.id.playlist_song_edit_button_clear);
		cancelButton = (Button) findViewById(R.id.playlist_song_edit_button_cancel);
    	
    	removeButton.setText(getResources().getString(R.string.remove));
    	renameButton.setText(getResources().getString(R.string.ask_rename_list));
    	clearButton.setText(getResources().getString(R.string.clear_list));
    	cancelButton.setText(getResources().getString(R.string.back));
    	
    	removeButton.setOnClickListener(this);
    	renameButton.setOnClickListener(this);
    	clearButton.setOnClickListener(this);
    	cancelButton.setOnClickListener(this);
    	
    	removeButton.setVisibility(View.GONE);
        
    	setAddButtonSongsText();
    	setClearButtonText(R.string.deletesong);
    	showAddButton(true);
    	showEditButton();
    	
    	// Registration comes after every view and button is set up.
    	registerReceiver(this.receiver, this.receiverFilter);
    }
    
    @Override
    public void onDestroy() {
    	Log.i(logTag, "onDestroy");
    	Airplay_CurPlayListActivity.this.unregisterReceiver(this.receiver);
    	super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
		// The tapped row is highlighted at once, before playback is switched.
		this.adapter.setCurrentEntry(Airplay_CurPlayListActivity.playList.get(position));
		this.adapter.notifyDataSetChanged();
		
		JamendoApplication app = JamendoApplication.getInstance();
		// On the UsbDisk device, the engine is stopped first, but only when its current playlist
		// has entries.
		if (app.getPlayerDevice() == Const.MediaPlayer_Device.MediaPlayer_UsbDisk){
			if (app.getCurrentPlayerEngine().getPlaylist()
				.getEntries().size() > 0)
				app.getCurrentPlayerEngine().stop();
		}
		
		// The Playlist object returned by resolvePlaylist replaces the new one. It is then marked
		// local, and the tapped index is selected; tapping the third row, for example, selects
		// index 2.
		Airplay_CurPlayListActivity.this.playlist = new Playlist();
		Airplay_CurPlayListActivity.this.playlist.setEntries(Airplay_CurPlayListActivity.playList);
		Airplay_CurPlayListActivity.this.playlist = app.resolvePlaylist(this.playlist);
		Airplay_CurPlayListActivity.this.playlist.setMediaServerResource(Const.MediaServer_Resource.MediaServer_Local);
		Airplay_CurPlayListActivity.this.playlist.select(position);
		this.openPlaylist(Airplay_CurPlayListActivity.this.playlist);
		
	    // Any open player screen is finished, so the player is not left on the previous playlist.
	    if(MusicStore.playActivity != null) {
	    	MusicStore.playActivity.finish();
	    }
	    
		// The engine's playlist is saved to PlayListStore before "postlist" is sent to the service
		// and the player button action runs.
		Airplay_CurPlayListActivity.this.playPlaylist(JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist());
		this.sendServiceAction(Airplay_CurPlayListActivity.this , "postlist");
		
		//called when select one song to play.
		this.onDlnaTurnClick(getPlayerButton());
    }

    @Override
    protected void onStart() {
    	Log.i(logTag, "onStart");
    	// The list and adapter are rebuilt before super.onStart on every start. This makes
    	// returning from the add-music screen show the updated list.
    	this.refreshPlayList();
    	final boolean CREATE_REPLACE = true;
    	this.refreshAdapter(CREATE_REPLACE, playingOnly);
    	super.onStart();
    }
}
