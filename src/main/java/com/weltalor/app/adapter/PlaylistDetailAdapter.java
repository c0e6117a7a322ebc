/*
 * Shows the entries of one Playlist as rows of name, singer and duration, always with a delete
 * button on each row. setPlaylist takes the playlist's entry list and rebuilds a parallel array of
 * check flags that getView reads. Tapping delete removes the entry from that list by position,
 * refreshes the view and broadcasts an intent without extras.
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

import java.util.ArrayList;

public final class PlaylistDetailAdapter extends BaseAdapter {
    protected Context context;

    private boolean checkedStates[];

    private ArrayList<PlaylistEntry> entries;

    private Playlist playlist;

    private PlaylistEntry selectedEntry;

    private boolean showCheckbox;
    private boolean showPlayButton;

    /**
     * The playlist field is always null when checked, so the new Playlist made there is at once
     * replaced by the argument; a null argument then throws NullPointerException in setPlaylist.
     */
    public PlaylistDetailAdapter(Context context, Playlist playlist) {
        this.entries = new ArrayList();
        this.showCheckbox = false;
        this.showPlayButton = false;
        this.selectedEntry = null;
        this.context = context;
        this.showCheckbox = false;
        // Delete buttons are on for every row; the checkbox stays hidden.
        this.showPlayButton = true;
        if (this.playlist == null) {
            this.playlist = new Playlist();
        }
        this.playlist = playlist;

        setPlaylist(playlist);
    }

    /**
     * Removes from the list obtained from getEntries and redraws, then broadcasts a fixed action
     * so receivers know a deletion happened, though not which entry.
     */
    public final void removeEntry(int i) {
        this.entries.remove(i);
        notifyDataSetChanged();
        Intent intent = new Intent("action.airplay_alistactivity.deleteonemusic.dlna");
        this.context.sendBroadcast(intent);
    }

    /**
     * Every call discards earlier check marks by allocating a fresh all-false array at the new
     * size.
     */
    public final void setPlaylist(Playlist playlist) {
        this.entries = playlist.getEntries();
        this.checkedStates = new boolean[this.entries.size()];
    }

    public final void setSelected(PlaylistEntry playlistEntry) {
        this.selectedEntry = playlistEntry;
    }

    public final int getCount() {
        return this.entries.size();
    }

    public final Object getItem(int i) {
        return this.entries.get(i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.airplay_playlistlistview, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.playlist_list_item_checkbox);
            viewHolder.listButton = (ImageButton) convertView.findViewById(R.id.img_SongList);
            viewHolder.playingIcon = (ImageView) convertView.findViewById(R.id.img_SongPlaying);
            viewHolder.playButton = (ImageButton) convertView.findViewById(R.id.img_SongPlay);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (this.showCheckbox) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // Reset on each bind because a recycled view may still show another position's tick.
        if (this.checkedStates[i]) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        PlaylistEntry playlistEntry = (PlaylistEntry) this.entries.get(i);
        viewHolder.title = (MarqueeTextView) convertView.findViewById(R.id.tv_music_item1);
        viewHolder.title.setText(playlistEntry.getMusic().getName());
        viewHolder.artist = (MarqueeTextView) convertView.findViewById(R.id.tv_music_item2);
        viewHolder.artist.setText(playlistEntry.getMusic().getSinger());
        viewHolder.duration = (MarqueeTextView) convertView.findViewById(R.id.tv_music_item3);
        // The cast binds before the division, so the long time is narrowed to int and then
        // divided: 245000 ms gives 245 s, shown as "04:05", and 3725000 ms gives 3725 s, or 62
        // min, shown as "01:02:05". Times beyond int range wrap in the cast, and zero shows
        // "00:00".
        int totalSeconds = (int) playlistEntry.getMusic().getTime() / 1000;
        int minutes = totalSeconds / 60;
        int hours = minutes / 60;
        viewHolder.duration.setText(hours == 0 ? String.format("%02d:%02d", new Object[]{Integer.valueOf(minutes % 60), Integer.valueOf(totalSeconds % 60)}) : String.format("%02d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes % 60), Integer.valueOf(totalSeconds % 60)}));
        viewHolder.playingIcon.setVisibility(View.GONE);
        if (this.showPlayButton) {
            // The listener is rebuilt on every bind so a recycled row deletes the entry it now
            // shows.
            viewHolder.playButton.setOnClickListener(new RemoveClickListener(i));
            viewHolder.playButton.setImageResource(R.drawable.glb_icodel);
            viewHolder.playButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playButton.setVisibility(View.GONE);
        }
        viewHolder.checkBox.setEnabled(false);
        // The tag is set after the holder is filled so the next recycle of this view can fetch it.
        convertView.setTag(viewHolder);
        viewHolder.listButton.setImageResource(R.drawable.sel_b02_icolst_list);
        return convertView;
    }

    public final class ViewHolder {
        public MarqueeTextView artist;
        public CheckBox checkBox;
        public MarqueeTextView duration;
        public ImageButton listButton;
        public ImageView playingIcon;
        public ImageButton playButton;
        public MarqueeTextView title;
    }

    /**
     * Delete handler that keeps the position it was bound with.
     */
    final class RemoveClickListener implements View.OnClickListener {

        private int position;

        RemoveClickListener(int i) {
            this.position = i;
        }

        @Override
        public final void onClick(View view) {
            PlaylistDetailAdapter.this.removeEntry(this.position);
        }
    }
}
