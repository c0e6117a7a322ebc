package xm.android.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class MacUtils {

	/**
	 * The BSSID of the Wi-Fi the phone is joined to, which is the speaker's MAC when the phone is on
	 * the speaker's own network; null when not joined.
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		return info == null || info.getBSSID() == null ? null : info.getBSSID().toLowerCase();
	}
}
