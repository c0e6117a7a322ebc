/*
 * A Preference row for one Wi-Fi network, holding its SSID, security type, RSSI, connection state,
 * saved configuration and WifiInfo. compareTo sorts rows with a WifiInfo first, then rows with a
 * measured signal, then rows with a network id. Remaining ties go to the stronger signal level,
 * then to the SSID ignoring case. onBindView sets the title, the signal icon and its level, and a
 * summary taken from resource strings based on state, range, saved status and security.
 */
package xm.android.net.wifi.WifiApSettings;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;

import com.example.sharelibrary.R;

public class AccessPoint extends Preference {
	private static final int[] encryptedStateSet = {R.attr.state_encrypted_1};
	private static final int[] emptyStateSet = {};
	private int rssi;
	private NetworkInfo.DetailedState detailedState;
	private ImageView signalView;
	String ssid;
	int security;
	private WifiConfiguration config;
	int networkId;
	private WifiInfo info;

	@Override
	public int compareTo(Preference preference) {
	    // Stays 1 when the other preference is not an AccessPoint, or when only the other row has
	    // a WifiInfo.
	    int ret = 1;

	    if(preference instanceof AccessPoint){
	        AccessPoint oldPref = (AccessPoint)preference;
	        if(this.info != oldPref.info) {
	        	if (this.info != null) {
	        		ret = -1;
	        	}
	        }
	        else{
		        // XOR of two ints is negative exactly when their signs differ; e.g. -50 ^
		        // Integer.MAX_VALUE is negative, so a real RSSI of -50 sorts before the MAX_VALUE
		        // out-of-range marker.
		        if ((this.rssi ^ oldPref.rssi) < 0){
		        	if (this.rssi != Integer.MAX_VALUE) {
		        		ret = -1;
		        	}
		        }
		        else{
		        	// Same sign test: when the signs differ, the row whose id is not -1 goes
		        	// first.
		        	if ((this.networkId ^ oldPref.networkId) < 0){
		        		if (this.networkId != -1) {
		        			ret = -1;
		        		}
		        	}
		        	else{
		        		// With the arguments in this order, a negative result means this row is
		        		// stronger and sorts first; equal levels fall back to SSID.
		        		ret = WifiManager.compareSignalLevel(oldPref.rssi, this.rssi);
		        		if (ret == 0) {
		        			ret = this.ssid.compareToIgnoreCase(oldPref.ssid);
		        		}
		        	}
		        }
	        }
	    }

	    return ret;
	}

	@Override
	protected void onBindView(View viewrap) {
		this.setTitle(ssid);
		signalView = (ImageView) viewrap.findViewById(R.id.signal);
		if (this.rssi == Integer.MAX_VALUE) {
			signalView.setImageDrawable(null);
		} 
		else {
			signalView.setImageResource(R.drawable.wifi_signal_1);
			signalView.setImageState(this.security != WifiConfiguration.KeyMgmt.NONE ? encryptedStateSet : emptyStateSet, true);
		}

		if (signalView != null) {
			Context context = this.getContext();

			String summary = null;
			// MAX_VALUE gives level -1; otherwise the RSSI is bucketed into one of four levels, 0
			// to 3.
			int level = this.rssi == Integer.MAX_VALUE ? -1 : WifiManager.calculateSignalLevel(this.rssi, 4);
			signalView.setImageLevel(level);
			if (this.detailedState != null) {
				String[] status = context.getResources().getStringArray(R.array.wifi_status);
				NetworkInfo.DetailedState state = this.detailedState;
				// An ordinal past the array's end, or an empty entry, leaves the summary null.
				if (state.ordinal() < status.length && status[state.ordinal()].length() != 0) {
					summary = String.format(status[state.ordinal()], new Object[] { null });
				}
				this.setSummary(summary);
			} 
			else {
				if (this.rssi == Integer.MAX_VALUE) {
					summary = context.getString(R.string.wifi_not_in_range);
				}
				else if (this.config != null) {
					summary = context.getString(config.status == WifiConfiguration.Status.DISABLED ? R.string.wifi_disabled : R.string.wifi_remembered);
				}
				// Security 0 shows the plain summary, possibly null; otherwise the wifi_security
				// entry at index security is shown, with the summary added when there is one.
				if (this.security == 0) {
					this.setSummary(summary);
				}
				else {
					this.setSummary(String.format(context.getString(summary == null ? R.string.wifi_secured : R.string.wifi_secured_with_status), 
							new Object[] { context.getResources().getStringArray(R.array.wifi_security)[this.security], summary }));
				}
			}
		}
		super.onBindView(viewrap);
	}

	protected AccessPoint() {
		super((Context) null);
	}
}
