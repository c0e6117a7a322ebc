/*
 * Classifies the device's Wi-Fi link as a code from 0 to 3. It reads the Wi-Fi network state from
 * the connectivity service and, when connected or connecting, compares the first ten characters of
 * the access point BSSID with a fixed prefix.
 */
package com.weltalor.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * Description: Wifi 检测
 */
public final class WifiChecker {
	private String tag = "WifiUnit";

	// 检查wifi的状态
	// 返回: 0 已连接到指定路由器, 1 无状态, 2 未连接, 3 已连接到其他wifi
	public final int isWifiConnection(Context context) {
		try {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			System.out.println("ConnectivityManager isWiFiConnection");

			// A null network info makes getState throw, and the catch turns that into 2.
			NetworkInfo.State wifi = conn.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI)
					.getState();
			System.out.println("TYPE_WIFI isWiFiConnection");

			if (wifi == null) {
				return 1;
			} else if (wifi == NetworkInfo.State.CONNECTED
					|| wifi == NetworkInfo.State.CONNECTING) {

				WifiManager wifiKey = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifiKey.getConnectionInfo();

				Log.i(tag, info.toString());
				if (info.getBSSID() != null) {
					String ssid = info.getBSSID();
					// BSSID 的前10位
					Log.i(tag, ssid.substring(0, 10));
					// A BSSID shorter than ten characters makes substring throw, which also ends
					// in 2.
					if (ssid.substring(0, 10).equals("84:5d:d7:a")) {
						return 0;
					}
					return 3;
				} else {
					return 2;
				}
			}
		} catch (Exception e) {
			System.out.println("Exception1 : " + e);
		}
		// States other than connected or connecting, such as DISCONNECTED, reach here as well as
		// caught exceptions.
		return 2;
	}

}
