/*
 * Feeds a ListView with DLNA devices, drawing each in the shared playlist row layout with its
 * display name and friendly name. The device list arrives through setDevices, which also rebuilds
 * a parallel array of check flags. getView reuses rows through a ViewHolder stored in each view's
 * tag. When the delete button is shown, a tap removes that device by position, refreshes the list
 * and broadcasts an intent so other components can react.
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

import com.weltalor.api_devicemanage.DlnaDevice;
import com.weltalor.app.Layout.MarqueeTextView;
import com.weltalor.app.R;

import java.util.ArrayList;

public final class DeviceListAdapter extends BaseAdapter {
    protected Context context;

    /**
     * Recorded by setSelected; getView does not read it.
     */
    DlnaDevice selectedDevice;

    /**
     * One check flag per device position, read by getView to tick each row's box; setDevices
     * recreates it all false at the new list's size.
     */
    private boolean[] checkedStates;        //布尔数组

    private ArrayList<DlnaDevice> devices;

    private boolean showCheckbox;

    private boolean showPlayButton;

    /**
     * devices is always null here, so an empty list is made and setDevices sizes checkedStates to
     * zero; real data arrives through a later setDevices call.
     */
    public DeviceListAdapter(Context context) {
        this.showCheckbox = false;
        this.showPlayButton = false;
        this.context = context;
        this.showCheckbox = false;
        this.showPlayButton = false;
        if (this.devices == null) {
            this.devices = new ArrayList();
        }

        setDevices(this.devices);
    }

    public final DlnaDevice getDevice(int i) {
        return (DlnaDevice) this.devices.get(i);
    }

    public final void setSelected(DlnaDevice dlnaDevice) {
        this.selectedDevice = dlnaDevice;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and clears every earlier check mark by
     * allocating a fresh array.
     */
    public final void setDevices(ArrayList<DlnaDevice> arrayList) {
        this.devices = arrayList;
        this.checkedStates = new boolean[arrayList.size()]; //取阵列大小
    }

    /**
     * Removes by position and redraws, then broadcasts a fixed action with no extras, so receivers
     * learn that a deletion happened but not which device.
     */
    public final void removeDevice(int i) {
        this.devices.remove(i);
        notifyDataSetChanged();
        Intent intent = new Intent("action.airplay_alistactivity.deleteonemusic.dlna");
        context.sendBroadcast(intent);
    }

    public final int getCount() {
        return this.devices.size();
    }

    public final Object getItem(int i) {
        return this.devices.get(i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    /**
     * A new row inflates the layout and looks up its children once; a recycled row gets the same
     * ViewHolder back from the tag set at the end of its first bind.
     */
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.airplay_playlistlistview, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.playlist_list_item_checkbox);
            viewHolder.listButton = (ImageButton) view.findViewById(R.id.img_SongList);
            viewHolder.playingIcon = (ImageView) view.findViewById(R.id.img_SongPlaying);
            viewHolder.playButton = (ImageButton) view.findViewById(R.id.img_SongPlay);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (this.showCheckbox) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // A recycled row may carry another position's tick, so the box is always reset from
        // checkedStates; i must be below the array's length.
        if (this.checkedStates[i]) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        DlnaDevice dlnaDevice = (DlnaDevice) this.devices.get(i);
        viewHolder.title = (MarqueeTextView) view.findViewById(R.id.tv_music_item1);
        viewHolder.title.setText(dlnaDevice.getDisplayName());
        viewHolder.artist = (MarqueeTextView) view.findViewById(R.id.tv_music_item2);
        viewHolder.artist.setText(dlnaDevice.getFriendlyName());
        viewHolder.duration = (MarqueeTextView) view.findViewById(R.id.tv_music_item3);
        // Devices have no duration, so the third text is blanked, which also clears text left by a
        // recycled row.
        viewHolder.duration.setText("");
        viewHolder.playingIcon.setVisibility(View.GONE);
        if (this.showPlayButton) {
            // A fresh listener captures this row's position on every bind, so a recycled button
            // deletes the device it now shows.
            viewHolder.playButton.setOnClickListener(new RemoveClickListener(i));
            viewHolder.playButton.setImageResource(R.drawable.glb_icodel);
            viewHolder.playButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.playButton.setVisibility(View.GONE);
        }
        // Disabled so the user cannot tick the box by touch; ticks come only from checkedStates.
        viewHolder.checkBox.setEnabled(false);
        view.setTag(viewHolder);
        viewHolder.listButton.setImageResource(R.drawable.sel_b02_icolst_list);
        return view;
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

    final class RemoveClickListener implements View.OnClickListener {

        private int position;

        RemoveClickListener(int i) {
            this.position = i;
        }

        @Override
        public final void onClick(View view) {
            DeviceListAdapter.this.removeDevice(this.position);
        }
    }
}
