/*
 * Lists albums, one playlist entry each, showing album name, singer and song count in the shared
 * playlist row. Check marks live in a per-position array that toggleChecked and getView keep in
 * step with the row checkboxes. Tapping a row's play button looks up that album's songs. If there
 * are any, it saves the playlist store, starts the player service with a "play" extra, updates the
 * selection and broadcasts a notification intent.
 */
package com.weltalor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.app.Layout.MarqueeTextView;
import com.weltalor.app.R;
import com.weltalor.api_douban.Service.PlayerService;
import com.weltalor.local.Music.data.MusicQuery;
import com.weltalor.local.Music.data.PlayListStore;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistAlbumAdapter extends BaseAdapter {
	private Context context;
	private List<PlaylistEntry> entries;
	private boolean showCheckbox;
	private boolean[] checkedStates;
	private int selectedIndex;
	private PlaylistEntry selectedEntry;
	/**
	 * The list is kept by reference and checkedStates is sized once here, so its length matches
	 * the entry count as of construction.
	 */
	public PlaylistAlbumAdapter(Context context, List<PlaylistEntry> entries, boolean showCheckbox){
		this.showCheckbox = false;
		this.selectedIndex = -1;
		this.context = context;
		this.entries = entries;
		this.showCheckbox = showCheckbox;
		checkedStates = new boolean[entries.size()];
	}
	public final void sendNotificationBroadcast()
	{
		Intent intent = new Intent("action.musicservice.airplay.shownotifiction.dlna");
		this.context.sendBroadcast(intent);
	}
	
	public final void setSelected(PlaylistEntry entry)
	{
		this.selectedEntry = entry;
	}
	
	/**
	 * Flips the tick on the row's own checkbox and mirrors it into checkedStates so the tick
	 * survives recycling; returns the new state, or false with nothing changed when the view is
	 * null.
	 */
	public final boolean toggleChecked(int position, View convertView){
		boolean result = false;
		if(convertView != null){
			ViewHolder holder = (ViewHolder)convertView.getTag();
			if(holder.checkBox.isChecked()){
				holder.checkBox.setChecked(false);
				checkedStates[position] = false;
			}
			else{
				holder.checkBox.setChecked(true);
				checkedStates[position] = true;
			}
			result = holder.checkBox.isChecked();
		}
		return result;
	}
	
	@Override
	public final int getCount() {
		return entries.size();
	}

	@Override
	public final Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView==null){
			holder=new ViewHolder();  
            convertView = LayoutInflater.from(context).inflate(  
            		R.layout.airplay_playlistlistview, null);
            holder.checkBox=(CheckBox) convertView.findViewById(R.id.playlist_list_item_checkbox);  
            holder.listButton=(ImageButton) convertView.findViewById(R.id.img_SongList);
            holder.playingIcon=(ImageView) convertView.findViewById(R.id.img_SongPlaying);
            holder.playButton=(ImageButton) convertView.findViewById(R.id.img_SongPlay);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		PlaylistEntry entry = entries.get(position);
		holder.title = (MarqueeTextView)convertView.findViewById(R.id.tv_music_item1);
		holder.title.setText(entry.getMusic().getAlbum());
		holder.artist = (MarqueeTextView)convertView.findViewById(R.id.tv_music_item2);
		holder.artist.setText(entry.getMusic().getSinger());
		holder.duration = (MarqueeTextView)convertView.findViewById(R.id.tv_music_item3);
		
		// The count arrives as a string and is parsed, so a non-numeric value throws
		// NumberFormatException; for "12" the text becomes 12 followed by the airplay_curlistsongs
		// resource string.
		int songstotal = Integer.parseInt(entry.getMusic().getNumberOfSongs());
		String songstotal1 = (new StringBuilder(String.valueOf(songstotal))).append(context.getResources().getString(R.string.airplay_curlistsongs)).toString();
		holder.duration.setText(songstotal1);
		holder.playingIcon.setVisibility(View.GONE);
		holder.checkBox.setEnabled(false);
		    
		// Both branches hide the play button; only the checkbox's visibility depends on the flag.
		if(showCheckbox){
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.playButton.setVisibility(View.GONE);
		}
		else{
			holder.checkBox.setVisibility(View.GONE);
			holder.playButton.setVisibility(View.GONE);
		}
		
		
		// A recycled row may still show another album's tick, so it is reset from checkedStates.
		if(checkedStates[position])
			holder.checkBox.setChecked(true);
		else
			holder.checkBox.setChecked(false);
		
		// The tag is written only after the holder is filled, which is what lets a later recycle
		// of this view find it.
		convertView.setTag(holder);
		holder.listButton.setImageResource(R.drawable.sel_b02_icolst_album);
	    // The listener is rebuilt on each bind so it carries this row's current position.
	    holder.playButton.setOnClickListener(new PlayClickListener(position));
		
		return convertView;
	}
	
	public final class ViewHolder{  
        public CheckBox checkBox;  
        public MarqueeTextView title;  
        public MarqueeTextView artist; 
        public MarqueeTextView duration; 
        public ImageButton listButton;  
        public ImageView playingIcon;
        public ImageButton playButton;
    }  
	
	final class PlayClickListener implements View.OnClickListener{
    	private int position;
    	PlayClickListener(int position){
    		this.position = position;
    	}
		@Override
		public final void onClick(View v) {
			Playlist playlist = new Playlist(); //创建新播放列表
			PlaylistEntry entry = entries.get(this.position); //通过位置取得条目。
			// Songs are looked up by album ID through MusicQuery, not taken from this adapter's
			// entries.
			ArrayList<PlaylistEntry>   songs = MusicQuery.getAlbumSongs(context, entry.getMusic().getAlbumID());
			
			
			playlist.setEntries(songs); //将条目装入播放列表
		
			// An album with no songs does nothing; otherwise the store is saved before the service
			// is started, and the selection is read back from the store's playing list.
			if(songs.size()>0){
				PlayListStore.instance.save(context, PlayListStore.playListListBean);
				
			    Intent intent = new Intent(context, PlayerService.class);
			    intent.putExtra("play", "play");
			    context.startService(intent);			    
			    setSelected(PlayListStore.playListListBean.getMusicListBeansPlaying().getSelectedEntry());
			    notifyDataSetChanged();
			    sendNotificationBroadcast();
			}
		}
    }	
}
