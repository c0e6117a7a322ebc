/*
 * Builds the rows of a device picker list, each showing one device's friendly name and a selected
 * or unselected icon. The icon depends on whether the row position equals the index given at
 * construction. The selected index has no setter, so showing a different selection needs a new
 * adapter.
 */
package com.weltalor.api_devicemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.weltalor_play.R;

import java.util.List;

public final class DeviceListAdapter extends BaseAdapter {
    private List<DlnaDevice> devices;
    private int selectedIndex;
    LayoutInflater inflater;

    public DeviceListAdapter(Context context, List<DlnaDevice> devices, int selectedIndex) {
        super();
        this.devices = devices;
        this.selectedIndex = selectedIndex;
        this.inflater = LayoutInflater.from(context);
    }
    
	@Override
	public final int getCount() {
		// A null list is treated as empty, so the list view shows no rows.
		return (devices != null ? devices.size() : 0);
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the device; the picker window reads the device from the
		// manager's list instead.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View itemView = inflater.inflate(R.layout.pick_device_item, null);
        viewHolder.caption =  ((TextView) itemView.findViewById(R.id.pick_device_item_caption));
        viewHolder.selectedIcon = ((ImageView) itemView.findViewById(R.id.pick_device_item_image_selected));
        DlnaDevice device  = devices.get(position);
        viewHolder.caption.setText(device.getFriendlyName());
        
        // An index outside 0 to count-1, such as -1, marks no row as selected.
        if (selectedIndex == position){
        	viewHolder.selectedIcon.setImageResource(R.drawable.airplay_device_select);
        }
        else{
        	viewHolder.selectedIcon.setImageResource(R.drawable.airplay_device_unselect);
        }
        
        return itemView;
	}

	
    static final class ViewHolder {
        TextView caption;
        ImageView selectedIcon;
    }
}
