package com.weltalor.api_wifimanage.wifi.WifiApSettings;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;

import com.android.weltalor_play.R;

/**
 * Preference that shows a wifi access point: its SSID, signal level,
 * security and connection status.
 */
public class AccessPoint extends Preference {
	
	private static final int[] stateEncryptedSet = {R.attr.state_encrypted};
	private static final int[] stateNone = new int[0];
	
	String ssid;
	
	int security;
	
	int networkId;
	
	private int level;
	
	// Signal strength icon of the bound view
	private ImageView signalView;
	private NetworkInfo.DetailedState detailedState;
	
	// Saved configuration of this network, if any
	private WifiConfiguration config;
	
	// Info of the current wifi connection
	private WifiInfo connectionInfo;
	

	// 1 = WEP, 2 = PSK, 3 = EAP, 0 = open
	public static int getSecurity(ScanResult result) {
		// The checks run in this order, so a capabilities string naming both PSK and EAP yields 2,
		// and one naming WEP yields 1 whatever else it lists.
		return result.capabilities.contains("WEP") ? 1: result.capabilities.contains("PSK") ? 2: result.capabilities.contains("EAP") ? 3 : 0;
	}

	// Connected first, then in range, then saved, then by signal and name
	@Override
	public int compareTo(Preference preference) {
		if (preference instanceof AccessPoint) {
			AccessPoint accessPoint = (AccessPoint) preference;
			// connectionInfo is compared by reference; when the two differ, the side that has
			// connection info sorts first.
			if (connectionInfo != accessPoint.connectionInfo) {
				return connectionInfo != null ? -1 : 1;
			}
			// The XOR is negative only when exactly one level is 0x7fffffff (out of range) and the
			// other is a negative signal strength, so the in-range one sorts first. Example: -60 ^
			// 0x7fffffff is negative.
			if ((level ^ accessPoint.level) < 0) {
				return level != 0x7fffffff ? -1 : 1;
			}
			// When exactly one networkId is negative, the side whose id is not -1 sorts first; -1
			// is an unset network id.
			if ((networkId ^ accessPoint.networkId) < 0) {
				return networkId != -1 ? -1 : 1;
			}
			// The arguments are swapped so that the stronger signal sorts first; equal levels fall
			// back to case-insensitive SSID order.
			int diff = WifiManager.compareSignalLevel(accessPoint.level, level);
			if (diff == 0) {
				diff = ssid.compareToIgnoreCase(accessPoint.ssid);
			}
			return diff;
		} else {
			// Any other kind of Preference sorts after an access point.
			return 1;
		}

	}
	@Override
	protected void onBindView(View view) {
		// modify the Preference title to be the AP's SSID name
		setTitle(ssid);
		
		// modify the ImageView of the wifi signal strength to be the correct state
		signalView = (ImageView) view.findViewById(R.id.signal);
		if (level == 0x7fffffff) {
			signalView.setImageDrawable(null);
		} else {
			signalView.setImageResource(R.drawable.wifi_signal);
			signalView.setImageState(security != 0 ? stateEncryptedSet : stateNone, true);
		}
		if (signalView != null) {
			Context context = getContext();
			// Out of range gives image level -1; otherwise the signal maps to one of four buckets,
			// 0 to 3.
			signalView.setImageLevel(level == 0x7fffffff ? -1 : WifiManager.calculateSignalLevel(level, 4));
			
			String summary = null;
			if (detailedState != null) {
				NetworkInfo.DetailedState detailedState = this.detailedState;
				String[] formats = context.getResources().getStringArray(R.array.wifi_status);
				int index = detailedState.ordinal();
				// The state ordinal indexes wifi_status; states past its end, or with an empty
				// format, leave the summary null.
				if (index < formats.length && formats[index].length() != 0) {
					summary = String.format(formats[index], new Object[] {null});
				}
				setSummary(summary);
			} else {  // show a normal summary message
				
				if (level == 0x7fffffff) {
					summary = context.getString(R.string.wifi_not_in_range);
				} else if (config != null) {
					// Status 1 is WifiConfiguration.Status.DISABLED.
					summary = context.getString(config.status == 1 ? R.string.wifi_disabled : R.string.wifi_remembered);
				}
				
				if (security == 0) {
					setSummary(summary);
				} else {
					String format;
					if (summary == null) {
						format = context.getString(R.string.wifi_secured);
					} else {
						format = context.getString(R.string.wifi_secured_with_status);
					}
					// security (0 to 3, as getSecurity returns it) indexes wifi_security, so that
					// array needs its entries in the same order.
					String encryptionType = context.getResources().getStringArray(R.array.wifi_security)[security];
					setSummary(String.format(format, new Object[] {encryptionType, summary}));
				}
				
			}

		}
		
		super.onBindView(view);
		
		
	}
	
	protected AccessPoint() {
		super(null);
	}

}
