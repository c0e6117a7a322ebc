/*
 * Builds the rows of the entry grid from six parallel resource arrays, in the order playlists,
 * albums, artists, library, USB storage and settings, and keeps only the indexes whose flag in
 * toDisplay is true. loadItems runs from the constructor and turns each kept index into a map
 * holding its icon, name and message string. The four library entries format their message with a
 * live count taken from the playlist store, the media store or MusicQuery. getView then reads
 * those maps by position and binds them into recycled row views through a ViewHolder kept in the
 * view tag.
 */
package com.weltalor.app.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltalor.app.R;
import com.weltalor.local.Music.data.MusicQuery;
import com.weltalor.local.Music.data.PlayListStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 入口页面网格适配器
 */
public final class MainMenuAdapter extends BaseAdapter {
    /**
     * One map per shown entry, kept in array order; a grid position is an index into this list,
     * not into the resource arrays.
     */
    private List<Map<String, Object>> mItems;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Map keys for the formatted message and for whether the entry carries a count; getView reads
     * only the message key.
     */
    private String messageKey = "strMessage";
    private String numKey = "NumNeed";
    /**
     * iconIds, nameIds and messageIds are parallel, so index i in each describes the same entry,
     * and iconIds.length sets how many flags loadItems reads.
     */
    private Integer[] iconIds = new Integer[] {
            R.drawable.main_icongrid_list_a,// 播放列表
            R.drawable.main_icongrid_album_a,// 专辑列表
            R.drawable.main_icongrid_artist_a,// 艺术家列表
            R.drawable.main_icongrid_library_a,// 曲库列表
            R.drawable.main_icongrid_usbdms_a,// USB存储列表
            R.drawable.main_icongrid_setting_a };// 设置

    private Integer[] nameIds = new Integer[] { R.string.airplaylist_playlst,
            R.string.airplaylist_album, R.string.airplaylist_artist,
            R.string.airplaylist_library, R.string.airplaylist_usbdisk,
            R.string.airplaylist_setting };

    private Integer[] messageIds = new Integer[] {
            R.string.main_girdview_adapter_list,
            R.string.main_girdview_adapter_album,
            R.string.main_girdview_adapter_artist,
            R.string.main_girdview_adapter_library,
            R.string.main_girdview_adapter_usbdisk,
            R.string.main_girdview_adapter_setting };

    public MainMenuAdapter(Context context, boolean[] toDisplay) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        loadItems(toDisplay);
    }

    public final class ViewHolder {
        public ImageView imgSign;
        public TextView tvName;
        public TextView tvMessage;
    }

    /**
     * Rebuilds mItems from scratch. toDisplay needs at least as many flags as iconIds has entries,
     * since each flag is read by index. For example, flags {false, true, true, true, true, true}
     * drop the playlist entry, so grid position 0 becomes the album entry.
     */
    public final void loadItems(boolean[] toDisplay) {

        String message = "";
        this.mItems = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < iconIds.length; i++) {
            if (!toDisplay[i]) {
                continue;
            }

            Map<String, Object> item = new HashMap<String, Object>();
            item.put("imgSign", iconIds[i]);
            item.put("tvName", nameIds[i]);
            // The message resource is used as a format pattern, and for the counted entries the
            // count is its only argument.
            String formatStr = mContext.getResources().getString(messageIds[i]);
            switch (i) {
            case 0: {

                // The store is created on first use so that the static playListListBean can be
                // read on the next line; its list size is the playlist count.
                if (PlayListStore.instance == null) {
                    PlayListStore.instance = new PlayListStore(mContext);
                }

                int size = PlayListStore.playListListBean.getPlayListBeans().size();
                item.put(numKey, true);
                item.put("tvNum", size);
                message = String.format(formatStr, size);
                break;
            }
            case 1: {
                int num = getAlbumNum();
                item.put(numKey, true);
                item.put("tvNum", num);
                message = String.format(formatStr, num);
                break;
            }
            case 2: {
                int num = getArtistNum();
                item.put(numKey, true);
                item.put("tvNum", num);
                message = String.format(formatStr, num);
                break;
            }
            case 3: {
                int num = MusicQuery.getSongCount(this.mContext);
                item.put(numKey, true);
                item.put("tvNum", num);
                message = String.format(formatStr, num);
                break;
            }
            // USB storage and settings carry no count, so their message is the raw resource text
            // and the number is left empty.
            case 4: {
                item.put(numKey, false);
                item.put("tvNum", "");
                message = formatStr;
                break;
            }
            case 5: {
                item.put(numKey, false);
                item.put("tvNum", "");
                message = formatStr;
                break;
            }
            default:
                break;
            }
            item.put(messageKey, message);
            item.put("imgSign1", R.drawable.a06_icoarw_a);
            this.mItems.add(item);
        }
    }

    /**
     * Counts album rows in the external media store, sorted by album key. Returns 0 when the
     * resolver or cursor is null or the cursor is empty, and closes the cursor on every path that
     * opens one. For example, 12 album rows give 12.
     */
    private int getAlbumNum() {
        int num;
        final ContentResolver cr = this.mContext.getContentResolver();
        if (cr != null) {
            final Cursor cur = cr.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Audio.Albums.ALBUM_KEY);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    num = cur.getCount();
                    cur.close();
                }
                else {
                    cur.close();
                     num = 0;
                }
            } else {
                num = 0;
            }
        } else {
            num = 0;
        }

        return num;
    }

    /**
     * Works like getAlbumNum but on the artists table; the sort order does not change the row
     * count.
     */
    private int getArtistNum() {
        int num;
        final ContentResolver cr = this.mContext.getContentResolver();
        if (cr != null) {
            final Cursor cur = cr.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Audio.Artists.ARTIST_KEY);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    num = cur.getCount();
                    cur.close();
                }
                else {
                    cur.close();
                     num = 0;
                }
            } else {
                num = 0;
            }
        } else {
            num = 0;
        }

        return num;
    }

    @Override
    public final int getCount() {
        return mItems.size();
    }

    @Override
    public final Object getItem(int position) {

        return null;
    }

    @Override
    public final long getItemId(int position) {

        return 0;
    }

    /**
     * Inflates the row layout only when no recycled view is given and stores its ViewHolder in the
     * tag; every call then rebinds icon, name and message from the map at this position.
     */
    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {

            holder = new ViewHolder();

            v = mInflater.inflate(R.layout.airplay_mainlist_two, null);

            holder.imgSign = (ImageView) v.findViewById(R.id.imgSign);
            holder.tvName = (TextView) v.findViewById(R.id.tvName);
            holder.tvMessage = (TextView) v
                    .findViewById(R.id.tvMessage);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        holder.imgSign.setImageResource((Integer) mItems.get(position).get("imgSign"));
        // The stored name is a string resource id, so it is resolved to text here at bind time.
        holder.tvName.setText(mContext.getResources().getString(intValue(mItems.get(position).get("tvName"))));
        String message = (String) mItems.get(position).get(this.messageKey);
        holder.tvMessage.setText(message);

        return v;
    }

    private int intValue(Object o) {
        return ((Integer) o).intValue();
    }
}
