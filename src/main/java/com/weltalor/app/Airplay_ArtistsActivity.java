/*
 * Shows a list of artist entries and opens Airplay_AListActivity for the tapped artist. The entry
 * selected in the playing list is highlighted in this list. onCreate loads the artist entries and
 * builds the adapter with loadList(true). Each later onStart calls loadList(false), which only
 * refreshes the highlighted entry. An exit broadcast receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.weltalor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.app.adapter.PlaylistSelectAdapter;
import com.weltalor.app.util.ActivityInit;
import com.weltalor.local.Music.data.MusicQuery;
import com.weltalor.local.Music.data.PlayListStore;

import java.util.ArrayList;

/**
 * Lists the artists; picking one opens the songs of that artist.
 */
public class Airplay_ArtistsActivity extends Airplay_PartyHeaderActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {

    private ListView listView;
    private PlaylistSelectAdapter adapter;
    
    private ArrayList<PlaylistEntry> playlistEntries ;
    private IntentFilter receiverFilter;
    private ExitReceiver exitReceiver;
    
    private final class ExitReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equals("action.application.exit.dlna")){
			}
		}
    }
    /**
     * Creates the adapter, or updates the selected entry of the existing one.
     * @param createReplace
    */
    private void loadList(boolean createReplace) 
    {
    	// The false branch reuses the adapter built by an earlier true call. Calling it first with
    	// false would find adapter still null.
    	if (createReplace){
    		adapter = new PlaylistSelectAdapter(this, playlistEntries, false);
    		// The highlight comes from PlayListStore's playing list, not from this artist list. It
    		// therefore follows whatever is currently selected for playback.
    		adapter.setSelectedEntry(PlayListStore.playListListBean.getMusicListBeansPlaying().getSelectedEntry());
    		listView.setAdapter(adapter);
    		listView.setOnItemClickListener(this);
    	}else{
    		adapter.setSelectedEntry(PlayListStore.playListListBean.getMusicListBeansPlaying().getSelectedEntry());
    		adapter.notifyDataSetChanged();
    	}
    }
    @Override
    public void onBackPressed() {
		super.onBackPressed();
    }
    
    @Override
    public void onClick(View view)
    {
		if (view == getReturnButton()){
		    onBackPressed();	
		} else if (view == getDeviceSelectButton()){
	        pickDevice();
		} else
		    onTurnClick(view);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	ActivityInit.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlistpage);
        
        // This list must be loaded before loadList(true) wraps it in the adapter and before the
        // title reads its size. For example, 12 artists give a title ending in "(12)".
        playlistEntries = MusicQuery.getArtistEntries(this);
               
        listView = (ListView) findViewById(R.id.lv_playlist);
         
        loadList(true);
        
        // titlebar
		initToolbar();
		initViews();
		String NewTitle = getResources().getString(R.string.airplaylist_artist)
			+ "(" + Integer.toString(playlistEntries.size()) + ")";
		this.setArtistTitle(NewTitle);
		
		initMenuButton();
		initViews();

		// This registration is paired with unregisterReceiver in onDestroy.
		this.exitReceiver = new ExitReceiver();
		this.receiverFilter = new IntentFilter();
		this.receiverFilter.addAction("action.application.exit.dlna");
		Airplay_ArtistsActivity.this.registerReceiver(this.exitReceiver, this.receiverFilter);
		
    }
    
    @Override
    public void onDestroy() {
    	Airplay_ArtistsActivity.this.unregisterReceiver(this.exitReceiver);
    	super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
    	Intent intent = new Intent(Airplay_ArtistsActivity.this,
    			Airplay_AListActivity.class);
    	Bundle bundle = new Bundle();
    	// The position indexes playlistEntries directly, so adapter rows must match this list one
    	// to one. The singer ID is sent with the type "Artist_ID", and the whole entry is
    	// serialized as "MusicBean".
    	bundle.putString("GetMusic_KeyID", this.playlistEntries.get(position).getMusic().getSingerID());
    	bundle.putString("GetMusic_IDType", "Artist_ID");
    	bundle.putSerializable("MusicBean", this.playlistEntries.get(position));
    	intent.putExtras(bundle);
    	startActivity(intent);
    }

    @Override
    protected void onStart() {
    	// onStart runs after onCreate has built the adapter, so passing false here only refreshes
    	// the highlight when the screen returns to view.
    	final boolean CREATE_REPLACE = false;
    	super.onStart();
    	this.loadList(CREATE_REPLACE);
    }
}
