/*
 * Lists artists, each as a playlist entry whose music carries the singer name and its album and
 * song counts. Rows appear either in a checkable mode with checkboxes or in a play mode with a
 * play button per row. Checkbox state lives in a boolean array parallel to the entries;
 * toggleCheck changes it and getView restores it on each bind. A play click loads all songs of
 * that artist through MusicQuery, makes them the playing list in the shared PlayListStore, saves
 * it, starts PlayerService and broadcasts a request to show the notification.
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

public final class PlaylistSelectAdapter extends BaseAdapter {

    private Context context;
    private List<PlaylistEntry> entries;
    private boolean checkable = false;
    private int selectedPosition = -1;
    private PlaylistEntry selectedEntry = null;

    /**
     * One flag per entry, sized from the list length at construction time and indexed by row
     * position.
     */
    private boolean[] checkedStates;

    public PlaylistSelectAdapter(
            final Context context,
            final List<PlaylistEntry> playlistEntries,
            final boolean checkable) {
        this.context = context;
        this.entries = playlistEntries;
        this.checkable = checkable;

        this.checkedStates = new boolean[playlistEntries.size()];
    }

    public final void broadcastShowNotification() {
        final Intent intent = new Intent("action.musicservice.airplay.shownotifiction.dlna");
        this.context.sendBroadcast(intent);
    }

    public final void setSelectedEntry(final PlaylistEntry entry) {
        this.selectedEntry = entry;
    }

    /**
     * Flips the checkbox in the given row view and copies the new state into checkedStates so it
     * survives recycling, then returns the new state. For example, toggling an unchecked row
     * returns true. A null view changes nothing and returns false.
     */
    public final boolean toggleCheck(
            final int position,
            final View v) {
        boolean isChecked = false;
        if (v != null) {
            final ViewHolder holder = (ViewHolder) v.getTag();
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
                this.checkedStates[position] = false;
            } else {
                holder.checkBox.setChecked(true);
                this.checkedStates[position] = true;
            }

            isChecked = holder.checkBox.isChecked();
        }

        return isChecked;
    }

    @Override
    public final int getCount() {
        return this.entries.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.entries.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    /**
     * Captures the row position at bind time; getView attaches a fresh listener on every bind, so
     * the position matches the row.
     */
    final class PlayClickListener implements View.OnClickListener {

        private int position;

        PlayClickListener(final int position) {
            this.position = position;
        }

        @Override
        public final void onClick(final View v) {

            final Playlist playlist = new Playlist();
            final PlaylistEntry entry = PlaylistSelectAdapter.this.entries
                    .get(this.position);
            // Songs are looked up by the singer ID of the clicked artist entry, so the new
            // playlist holds that artist's songs.
            final ArrayList<PlaylistEntry> tempList = MusicQuery
                    .getArtistSongs(context, entry.getMusic().getSingerID());
            playlist.addEntries(tempList);

            // An artist without songs leaves the current playback untouched.
            if (tempList.size() > 0) {
                PlayListStore.playListListBean.setMusicListBeansPlaying(playlist);

                // PlayListStore.instance is used without a null check, so the store must already
                // exist; MainMenuAdapter creates it on first use.
                PlayListStore.instance.save(PlaylistSelectAdapter.this.context,
                        PlayListStore.playListListBean);

                final Intent serviceIntent = new Intent(
                        PlaylistSelectAdapter.this.context, PlayerService.class);
                serviceIntent.putExtra("play", "play");
                PlaylistSelectAdapter.this.context.startService(serviceIntent);

                // The selected entry is taken from the newly playing playlist after the service is
                // started, and then the list is refreshed.
                setSelectedEntry(PlayListStore.playListListBean.getMusicListBeansPlaying()
                        .getSelectedEntry());

                PlaylistSelectAdapter.this.notifyDataSetChanged();

                broadcastShowNotification();
            }

        }
    }

    @Override
    public final View getView(
            final int position,
            View v,
            final ViewGroup parent) {

        ViewHolder holder;

        if (v == null) {
            holder = new ViewHolder();
            final LayoutInflater vi = (LayoutInflater) LayoutInflater
                    .from(this.context);
            v = vi.inflate(R.layout.airplay_playlistlistview, null);
            holder.checkBox = (CheckBox) v
                    .findViewById(R.id.playlist_list_item_checkbox);
            holder.listButton = (ImageButton) v
                    .findViewById(R.id.img_SongList);
            holder.playingIcon = (ImageView) v
                    .findViewById(R.id.img_SongPlaying);
            holder.playButton = (ImageButton) v
                    .findViewById(R.id.img_SongPlay);

        } else {
            holder = (ViewHolder) v.getTag();
        }

        final PlaylistEntry entry = entries.get(position);


        holder.title = (MarqueeTextView) v.findViewById(R.id.tv_music_item1);
        holder.title.setText(entry.getMusic().getSinger());

        holder.albumCount = (MarqueeTextView) v
                .findViewById(R.id.tv_music_item2);
        // The count is joined directly to a localized suffix string.
        holder.albumCount.setText(entry.getMusic().getNumberOfAlbums() + context.getResources().getString(R.string.airplay_curlistalbums));

        holder.songCount = (MarqueeTextView) v
                .findViewById(R.id.tv_music_item3);
        holder.songCount.setText(entry.getMusic().getNumberOfSongs() + context.getResources().getString(R.string.airplay_curlistsongs));

        holder.listButton.setImageResource(R.drawable.sel_b02_icolst_artist);
        holder.playingIcon.setVisibility(View.GONE);
        // The checkbox is disabled so it takes no touches; its state changes only through
        // toggleCheck.
        holder.checkBox.setEnabled(false);
        if (this.checkable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
        }

        // Restores the stored state, because a recycled view may still show the check of another
        // row.
        if (this.checkedStates[position]) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        v.setTag(holder);

        holder.playButton.setOnClickListener(new PlayClickListener(position));

        return v;
    }

    public final class ViewHolder {

        public MarqueeTextView title;
        public MarqueeTextView albumCount;
        public MarqueeTextView songCount;
        public ImageButton playButton;
        public ImageButton listButton;
        public CheckBox checkBox;
        public ImageView playingIcon;

    }

}
