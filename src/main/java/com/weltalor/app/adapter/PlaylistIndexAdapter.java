/*
 * Lists saved playlists, each row showing the playlist name and its song count followed by a
 * suffix string. Check marks have no backing array here: toggleChecked flips the row's checkbox
 * widget directly, and getView never sets its ticked state. Tapping a row's play button takes the
 * stored playlist at that position, resolves it and makes it the playing list from its first song.
 * It then saves the store, opens the playlist in the application, starts the player service with
 * the "postlist" action and broadcasts a notification intent.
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
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.app.Layout.MarqueeTextView;
import com.weltalor.app.R;
import com.weltalor.api_douban.Service.PlayerService;
import com.weltalor.local.Music.Bean.PlayListBean;
import com.weltalor.local.Music.data.PlayListStore;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistIndexAdapter extends BaseAdapter {
    /**
     * Set by the play button handler to the row last started; getView does not read it.
     */
    int selectedIndex = -1;
    private Context context;
    private List<PlayListBean> beans;

    private boolean showCheckbox = false;

    public PlaylistIndexAdapter(Context context, List<PlayListBean> beans, boolean showCheckbox) {
        this.context = context;
        this.beans = beans;
        this.showCheckbox = showCheckbox;
    }

    /**
     * Static because it uses only the view's tag; a null view returns false, otherwise the box is
     * flipped and its new state returned.
     */
    public static boolean toggleChecked(View view){
        boolean z;
        if (view != null) {
            ViewHolder vh = (ViewHolder) view.getTag();
            if (vh.checkBox.isChecked()) {
                vh.checkBox.setChecked(false);
            } else {
                vh.checkBox.setChecked(true);
            }
            z = vh.checkBox.isChecked();
        } else {
            z = false;
        }
        return z;
    }

    public final void sendNotificationBroadcast() {
        Intent intent =  new Intent("action.musicservice.airplay.shownotifiction.dlna");
        this.context.sendBroadcast(intent);
    }

    public final void setSelectedIndex(int i){
        this.selectedIndex = i;
    }

    public final int getCount(){
        return this.beans.size();
    }

    public final Object getItem(int i){
        return this.beans.get(i);
    }

    public final long getItemId(int i){
        return (long)i;
    }

    public final View getView(int i, View convertView, ViewGroup viewGroup){
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.airplay_playlistlistview, null);
            vh = new ViewHolder();
            vh.checkBox = (CheckBox) convertView.findViewById(R.id.playlist_list_item_checkbox);
            vh.listButton = (ImageButton) convertView.findViewById(R.id.img_SongList);
            vh.playingIcon = (ImageView) convertView.findViewById(R.id.img_SongPlaying);
            vh.playButton = (ImageButton) convertView.findViewById(R.id.img_SongPlay);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        PlayListBean playListBean = this.beans.get(i);
        vh.title = (MarqueeTextView) convertView.findViewById(R.id.tv_music_item1);
        vh.title.setText(playListBean.getName());
        vh.subtitle = (MarqueeTextView) convertView.findViewById(R.id.tv_music_item2);
        // The song count becomes text followed by the airplay_curlistsongs string, for example 7
        // then that suffix.
        vh.subtitle.setText(new StringBuilder(String.valueOf(Integer.toString(playListBean.getMusicNum()))).append(this.context.getResources().getString(R.string.airplay_curlistsongs)).toString());
        vh.playingIcon.setVisibility(View.GONE);
        vh.checkBox.setEnabled(false);

        // With the checkbox shown the play button is hidden; in the other branch the play button's
        // visibility is left as it was.
        if (this.showCheckbox) {
            vh.checkBox.setVisibility(View.VISIBLE);
            vh.playButton.setVisibility(View.GONE);
        } else {
            vh.checkBox.setVisibility(View.GONE);
        }
        convertView.setTag(vh);
        vh.listButton.setImageResource(R.drawable.sel_b02_icolst_list);
        // The listener is rebuilt per bind so it carries this row's current position.
        vh.playButton.setOnClickListener(new PlayClickListener(i));
        return convertView;
    }

    public final class ViewHolder {
        public CheckBox checkBox;
        public ImageButton listButton;
        public ImageView playingIcon;
        public ImageButton playButton;
        public MarqueeTextView subtitle;
        public MarqueeTextView title;
    }

    final class PlayClickListener implements View.OnClickListener {

        private int position;

        PlayClickListener(int position) {
            this.position = position;
        }

        @Override
        public final void onClick(View view) {
            Playlist playlist = new Playlist();
            // The position indexes the store's own playlist list, not this adapter's beans, so the
            // row plays the list it shows only if both hold playlists in the same order.
            ArrayList<PlaylistEntry> entries = PlayListStore.playListListBean.getPlaylistAt(this.position).getEntries();
            playlist.setEntries(entries);
            // An empty playlist does nothing. The resolved playlist replaces the local one before
            // selection, and the store is updated and saved before the service is started.
            if (entries.size() > 0) {
                playlist = JamendoApplication.getInstance().resolvePlaylist(playlist);
                playlist.select(0);
                PlayListStore.playListListBean.setMusicListBeansPlaying(playlist);
                PlayListStore.instance.save(PlaylistIndexAdapter.this.context, PlayListStore.playListListBean);
                JamendoApplication.getInstance().openPlaylist(playlist);
                Intent intent = new Intent(PlaylistIndexAdapter.this.context, PlayerService.class);
                intent.setAction("postlist");
                PlaylistIndexAdapter.this.context.startService(intent);
                // Records this row and redraws, then broadcasts the notification intent.
                PlaylistIndexAdapter.this.setSelectedIndex(this.position);
                PlaylistIndexAdapter.this.notifyDataSetChanged();
                PlaylistIndexAdapter.this.sendNotificationBroadcast();
            }
        }
    }
}
