/*
 * Shows a list of WifiApItem rows, each with the SSID, a status line and a signal icon. The
 * caller's list is kept by reference, so changes to it show once the adapter is told its data
 * changed. For each row, getView reads the item at the position and picks the lock or plain icon
 * set depending on whether the item is secured.
 */
package com.weltalor.api_wifimanage.wifi.WifiApSettings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.weltalor_play.R;

import java.util.List;

/**
 * List adapter that shows wifi access points.
 */
public final class WifiApListAdapter extends BaseAdapter {
	private List<WifiApItem> items = null;
	
	LayoutInflater inflater;

	/**
	 * Points at lockIcons or signalIcons for the row being built, and is set again in each getView
	 * call.
	 */
	private int[] currentIcons;

	private int[] lockIcons = new int[] {
			R.drawable.ic_wifi_lock_signal_1, R.drawable.ic_wifi_lock_signal_2, R.drawable.ic_wifi_lock_signal_3, R.drawable.ic_wifi_lock_signal_4
	};

	private int[] signalIcons = new int[] {
			R.drawable.ic_wifi_signal_1, R.drawable.ic_wifi_signal_2, R.drawable.ic_wifi_signal_3, R.drawable.ic_wifi_signal_4
	};
	
	private Context context;
	
	/**
	 * @param context context used to inflate the rows
	 * @param curitems access points to show
	 */
	public WifiApListAdapter(Context context, List<WifiApItem> curitems) {
		this.context = context;
		items = curitems;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return items != null ? items.size() : 0;
	}
	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the WifiApItem at it.
		return position;
	}
	@Override
	public final long  getItemId(int position) {
		return position;
	}

	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		
		// A new row is inflated every time
		convertView = inflater.inflate(R.layout.wifi_switch_listadapter, null);
		holder.title = (TextView)convertView.findViewById(R.id.wifi_switch_listadapter_name);
		holder.summary = (TextView)convertView.findViewById(R.id.wifi_switch_listadapter_summary);
		holder.icon = (ImageView)convertView.findViewById(R.id.wifi_switch_listadapter_info);
		
		
		// Fill the row from the item
		WifiApItem accessPoint = items.get(position);
		holder.title.setText(accessPoint.getSsid());
		// Connected wins over remembered, so an item that is both shows only the connected text;
		// with neither, the summary line is removed from the layout.
		if (accessPoint.getConnected()) {
			holder.summary.setText(R.string.wifi_connect);
			holder.summary.setVisibility(View.VISIBLE);
		} else if (accessPoint.getRemembered()) {
			holder.summary.setText(R.string.wifi_remembered);
			holder.summary.setVisibility(View.VISIBLE);
		} else {
			holder.summary.setVisibility(View.GONE);
		}
		if (accessPoint.getSecured()) {
			currentIcons = lockIcons;
		} else {
			currentIcons = signalIcons;
		}
		// The signal level indexes the four-icon array directly, e.g. level 2 on a secured item
		// gives the third lock icon; a level outside 0 to 3 throws.
		holder.icon.setImageResource(currentIcons[accessPoint.getSignalLevel()]);
		return convertView;
	}
	
	static final class ViewHolder {
		TextView title;
		TextView summary;
		ImageView icon;
		
	}
	
}
