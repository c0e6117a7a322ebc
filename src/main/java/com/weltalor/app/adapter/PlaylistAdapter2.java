/*
 * Shows the songs of a playlist as rows with title, singer and duration, and optionally with a
 * delete button per row. The constructor copies the given entries into a private list, so removeAt
 * changes only this copy. removeAt records the removed position, refreshes the list and sends a
 * broadcast. getView marks the row whose music URL equals that of the current entry with a playing
 * icon, and durationString formats each song length.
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

import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.app.Layout.MarqueeTextView;
import com.weltalor.app.R;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistAdapter2 extends BaseAdapter {

    private Context context;
    private ArrayList<PlaylistEntry> entries;
    private boolean checkVisible = false;
    private boolean deletable = false;


    /**
     * Compared by music URL in getView to show the playing icon; null shows it on no row.
     */
    private PlaylistEntry currentEntry = null;

    /**
     * -1 until the first removal, then the position last passed to removeAt, readable through
     * getLastRemovedPosition.
     */
    private int lastRemovedPosition = -1;

    public PlaylistAdapter2(
            final Context context,
            final List<PlaylistEntry> entries,
            final boolean deletable) {

        this.context = context;
        this.checkVisible = false;
        this.deletable = deletable;

        loadEntries(entries);
    }

    /**
     * Copies element by element into a new list; a null list gives an empty adapter.
     */
    private void loadEntries(List<PlaylistEntry> entries) {
        this.entries = new ArrayList<PlaylistEntry>();
        if (entries != null) {
            for (int i=0; i<entries.size(); i++) {
                this.entries.add(entries.get(i));
            }
        }
    }


    public final int getLastRemovedPosition() {
        return lastRemovedPosition;
    }

    /**
     * The position must be valid in the current list, or remove throws. Later rows shift up by
     * one, and notifyDataSetChanged makes getView rebind them, which also gives their delete
     * listeners the new positions.
     */
    public final void removeAt(final int position) {
        this.entries.remove(position);
        lastRemovedPosition = position;

        this.notifyDataSetChanged();

        final Intent intent = new Intent(
                "action.airplay_alistactivity.deleteonemusic.dlna");
        this.context.sendBroadcast(intent);
    }

    /**
     * Captures the position at bind time; it stays correct because every data change rebinds rows
     * with fresh listeners.
     */
    final class DeleteClickListener implements View.OnClickListener {

        private int position;

        DeleteClickListener(final int position) {
            this.position = position;
        }

        @Override
        public final void onClick(final View v) {
            removeAt(this.position);
        }
    }

    public final void setCurrentEntry(final PlaylistEntry entry) {
        this.currentEntry = entry;
    }

    @Override
    public final int getCount() {
        return entries.size();
    }

    @Override
    public final Object getItem(final int position) {
        return entries.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(
            final int position,
            View v,
            final ViewGroup parent) {

        ViewHolder holder;
        if (v == null) {

            final LayoutInflater vi =
                    LayoutInflater.from(this.context);

            v = vi.inflate(R.layout.airplay_curplaylistlistview, null);

            holder = new ViewHolder();

            holder.checkBox = (CheckBox) v
                    .findViewById(R.id.playlist_list_item_checkbox);
            holder.listButton = (ImageButton) v
                    .findViewById(R.id.img_SongList);
            holder.playingIcon = (ImageView) v
                    .findViewById(R.id.img_SongPlaying);
            holder.deleteButton = (ImageButton) v
                    .findViewById(R.id.img_SongPlay);

        } else {
            holder = (ViewHolder) v.getTag();
        }

        if (this.checkVisible) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        final PlaylistEntry entry = entries.get(position);

        holder.title = (MarqueeTextView) v.findViewById(R.id.tv_music_item1);
        holder.title.setText(entry.getMusic().getTitle());

        holder.subtitle = (MarqueeTextView) v
                .findViewById(R.id.tv_music_item2);
        holder.subtitle.setText(entry.getMusic().getSinger());

        holder.durationView = (MarqueeTextView) v
                .findViewById(R.id.tv_music_item3);

        holder.durationView.setText(durationString((int) entry.getMusic().getTime()));

        // Hidden first because a recycled row may still show the icon from the song it held
        // before.
        holder.playingIcon.setVisibility(View.GONE);

        if ((currentEntry != null) && (entry.getMusic().getUrl().equals(
                currentEntry.getMusic().getUrl()))) {
            holder.playingIcon.setVisibility(View.VISIBLE);
        }

        if (deletable) {
            holder.deleteButton
                    .setOnClickListener(new DeleteClickListener(position));
            holder.deleteButton.setImageResource(R.drawable.glb_icodel);
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // The checkbox is shown for display only and takes no input.
        holder.checkBox.setEnabled(false);

        // The tag is set on every bind, so a newly inflated row stores its holder before it can be
        // recycled.
        v.setTag(holder);

        holder.listButton.setImageResource(R.drawable.sel_b02_icolst_list);

        return v;
    }

    // Values above 1000 are taken as milliseconds.
    private String durationString(int duration) {
        // The seconds value is then split into hours, minutes and seconds, and hours are printed
        // only when nonzero. For example, 3725000 becomes 3725 seconds, which is 1 hour, 2 minutes
        // and 5 seconds, so 01:02:05; 200 stays seconds and gives 03:20.
        if (duration > 1000) {
            duration /= 1000;
        }

        final int seconds = duration % 60;
        final int minutes = (duration / 60) % 60;
        final int hours = (duration / 60) / 60;

        String dur;
        if (hours == 0) {
            dur = String.format("%02d:%02d", minutes, seconds);
        } else {
            dur = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }

        return dur;
    }

    public final class ViewHolder {

        public MarqueeTextView title;
        public MarqueeTextView subtitle;
        public MarqueeTextView durationView;
        public ImageButton deleteButton;
        public ImageButton listButton;
        public CheckBox checkBox;
        public ImageView playingIcon;


    }

}
