/*
 * Lists playlist entries as rows of title, singer and formatted duration in the shared playlist
 * row layout. Entries are copied into the adapter's own list, alongside a parallel array of check
 * flags that toggleChecked and getView keep in step with the row checkboxes. The two constructors
 * differ only in what their boolean switches on: the checkbox, or a delete button. A tap on that
 * button broadcasts the row position instead of removing the entry here.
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

public class PlaylistBaseAdapter extends BaseAdapter {

    protected Context context;
    protected ArrayList<PlaylistEntry> entries;

    private PlaylistEntry selectedEntry;

    private boolean showCheckbox;
    private boolean showPlayButton;
    private boolean[] checkedStates;

    /**
     * Here the flag shows the checkbox and the delete button stays hidden.
     */
    public PlaylistBaseAdapter(Context context, List<PlaylistEntry> list, boolean z) {
        this.showPlayButton = false;
        this.selectedEntry = null;
        this.showCheckbox = false;
        this.context = context;
        this.showCheckbox = z;
        this.loadEntries(list);
    }

    /**
     * The byte argument only selects this overload; here the flag shows the delete button and the
     * checkbox stays hidden.
     */
    public PlaylistBaseAdapter(Context context, List<PlaylistEntry> list, boolean z, byte b) {
        this.showPlayButton = false;
        this.selectedEntry = null;
        this.showCheckbox = false;
        this.context = context;
        this.showCheckbox = false;
        this.showPlayButton = z;
        this.loadEntries(list);
    }

    /**
     * Copies the list element by element so later changes to the caller's list do not show here;
     * null gives an empty list, and checkedStates is sized to match, all false.
     */
    private void loadEntries(List<PlaylistEntry> list) {
        this.entries = new ArrayList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                this.entries.add(list.get(i));
            }
        }
        this.checkedStates = new boolean[this.entries.size()];
    }

    /**
     * Sends the row position as an extra; entries is not changed here, so the row stays until the
     * adapter gets new data.
     */
    public final void broadcastDelete(int position) {
        Intent intent = new Intent("action.airplay_alistitemactivity.deleteonemusic.dlna");
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
    }

    public final void setSelected(PlaylistEntry playlistEntry) {
        selectedEntry = playlistEntry;
    }

    /**
     * Flips the row's own checkbox and copies the result into checkedStates so recycled rows
     * redraw correctly; returns the new state, or false with nothing changed for a null view.
     */
    public final boolean toggleChecked(int position, View view){
        boolean z;
        if (view != null) {
            ViewHolder vh = (ViewHolder) view.getTag();

            if (vh.checkBox.isChecked()) {
                vh.checkBox.setChecked(false);
                this.checkedStates[position] = false;
            } else {
                vh.checkBox.setChecked(true);
                this.checkedStates[position] = true;
            }
            z = vh.checkBox.isChecked();
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public int getCount() {
        return this.entries.size();
    }

    @Override
    public Object getItem(int position) {
        return this.entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.airplay_playlistlistview, null);
            //通过上下文从airplay_playlistlistview.xml布局文件中获取内容填充布局到视图（View）
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.playlist_list_item_checkbox);
            holder.listButton = (ImageButton) convertView.findViewById(R.id.img_SongList);
            holder.playingIcon = (ImageView) convertView.findViewById(R.id.img_SongPlaying);
            holder.playButton = (ImageButton) convertView.findViewById(R.id.img_SongPlay);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (this.showCheckbox) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Reset on every bind because a recycled view can still show another position's tick.
        if (this.checkedStates[position]) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        PlaylistEntry entry = this.entries.get(position);
        holder.title = (MarqueeTextView) convertView.findViewById(R.id.tv_music_item1);
        holder.title.setText(entry.getMusic().getTitle());
        holder.artist = (MarqueeTextView) convertView.findViewById(R.id.tv_music_item2);
        holder.artist.setText(entry.getMusic().getSinger());
        holder.duration = (MarqueeTextView) convertView.findViewById(R.id.tv_music_item3);
        // A zero time shows an empty duration rather than 00:00.
        if (entry.getMusic().getTime() == 0) {
            holder.duration.setText("");
        } else {
            long duration = entry.getMusic().getTime();
            // Values above 1000 are taken as milliseconds and turned into seconds, while 1000 or
            // less are taken as seconds already: 245000 gives 245 s, and 1000 stays 1000 s, shown
            // as "16:40".
            if (duration > 1000) {
                duration /= 1000;
            }
            long minutes = duration / 60;
            // Hours appear only when there are any: 245 s is 4 min, so "04:05", while 3725 s is 62
            // min, so "01:02:05".
            holder.duration.setText(minutes / 60 == 0 ? String.format("%02d:%02d", Long.valueOf(minutes % 60), Long.valueOf(duration % 60)) : String.format("%02d:%02d:%02d", Long.valueOf(minutes / 60), Long.valueOf(minutes % 60), Long.valueOf(duration % 60)));
        }
        holder.playingIcon.setVisibility(View.GONE);
        if (this.showPlayButton) {
            // A new listener on every bind carries this row's position to broadcastDelete.
            holder.playButton.setOnClickListener(new ItemClickListener(position));
            holder.playButton.setImageResource(R.drawable.glb_icodel);
            holder.playButton.setVisibility(View.VISIBLE);
        } else {
            holder.playButton.setVisibility(View.GONE);
        }
        holder.checkBox.setEnabled(false);
        // The tag is stored after the holder is filled so the next recycle of this view finds it.
        convertView.setTag(holder);
        holder.listButton.setImageResource(R.drawable.sel_b02_icolst_list);
        return convertView;
    }

    //接下来定义ViewHolder本体
    public final class ViewHolder {
        public MarqueeTextView artist;
        public CheckBox checkBox;
        public MarqueeTextView duration;
        public ImageButton listButton;
        public ImageView playingIcon;
        public ImageButton playButton;
        public MarqueeTextView title;
    }

    //点击按钮时广播删除该条目
    final class ItemClickListener implements View.OnClickListener {

        private int position;

        ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            PlaylistBaseAdapter.this.broadcastDelete(this.position);
        }
    }
}
