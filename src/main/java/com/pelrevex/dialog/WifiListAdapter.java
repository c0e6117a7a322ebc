/*
 * Adapter that turns each scanned access point into a list row. Each row shows the SSID, a
 * connected line when the AP matches the given remote AP whose status is "0", and one of four
 * signal icons, with lock variants for encrypted networks. The signal level text is parsed to an
 * int and bucketed into levels 0 to 3 by WifiManager.calculateSignalLevel, which picks the icon.
 */
package com.pelrevex.dialog;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.datastructures.RemoteAP;
import com.pelrevex.WebSetting.datastructures.ScanResultAP;

import java.util.List;

/**
 * Fill list item for wifi APs list.
 */
public final class WifiListAdapter extends BaseAdapter {
    private Context context;
    private List<ScanResultAP> apList;
    private RemoteAP connectedAp;

    LayoutInflater inflater;

    static final class ViewHolder {
        TextView nameView;
        TextView summaryView;
        ImageView iconView;
    }
    
    
    /**
     * Four icons per set, indexed by the 0 to 3 level; the lock set is used for any encrypt other
     * than "NONE".
     */
    private int[] lockSignalIcons = new int[]{
    		R.drawable.ic_wifi_lock_signal_1,
    		R.drawable.ic_wifi_lock_signal_2,
    		R.drawable.ic_wifi_lock_signal_3,
    		R.drawable.ic_wifi_lock_signal_4,

    	};
    
    private int[] signalIcons = new int[]{
    		R.drawable.ic_wifi_signal_1,
    		R.drawable.ic_wifi_signal_2,
    		R.drawable.ic_wifi_signal_3,
    		R.drawable.ic_wifi_signal_4,

    	};
    
    /**
     * Reassigned on every getView call to one of the two arrays above.
     */
    private int[] currentIcons;

    public WifiListAdapter(Context context, List<ScanResultAP> apList,
			RemoteAP remoteAp) {
        this.context = context;
        this.apList = apList;
        this.connectedAp = remoteAp;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return apList != null ? apList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return apList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder = new ViewHolder();

        // A fresh row is inflated on each call, so nothing from convertView carries over.
        view = inflater.inflate(R.layout.wifi_switch_listadapter, null);
        holder.nameView = (TextView) view.findViewById(R.id.wifi_switch_listadapter_name);
        holder.summaryView = (TextView) view.findViewById(R.id.wifi_switch_listadapter_summary);
        holder.iconView = (ImageView) view.findViewById(R.id.wifi_switch_listadapter_info);

        ScanResultAP accessPoint = apList.get(position);

        int signalLevel = Integer.parseInt(accessPoint.signalLevel);
        holder.nameView.setText(accessPoint.ssid);
        // When the ssid matches, connectedAp.status must be non-null; only status "0" shows the
        // connected line.
        if(connectedAp != null &&
        		connectedAp.ssid!=null && 
        		connectedAp.ssid.equals(accessPoint.ssid) &&
        		connectedAp.status.equals("0")){
        	holder.summaryView.setText(R.string.wifi_connect);
            holder.summaryView.setVisibility(View.VISIBLE);
        }else{
        	holder.summaryView.setVisibility(View.GONE);
        }
        // encrypt must be non-null here: "NONE" picks the plain icons, any other value the lock
        // icons.
        if(accessPoint.encrypt.equals("NONE")){
        	currentIcons = signalIcons;
        }else{
        	currentIcons = lockSignalIcons;
        }
        
        // With four levels this returns 0 to 3, a valid index into either array.
        int level = WifiManager.calculateSignalLevel(signalLevel, 4);
        holder.iconView.setImageResource(currentIcons[level]);
        return view;
    }

}
