/*
 * Wraps the system WifiManager to turn Wi-Fi on, scan, connect, enable or forget saved networks,
 * and read the Wi-Fi state. The connection info and the saved-network list are read once, in the
 * constructor. getCurrentSsid and enableSavedNetwork use those copies, isSecuredNetworkSaved
 * refreshes the list, and forgetNetwork reads the system list itself. Connecting is handed to
 * WifiConnect.
 */
package com.weltalor.api_wifimanage.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class WifiAdmin {

	// 定义WifiManager对象
	private WifiManager wifiManager;
	// 定义WifiInfo对象
	private WifiInfo wifiInfo;
	// 扫描出的网络连接列表
	private List<ScanResult> scanResults;
	// 网络连接列表
	private List<WifiConfiguration> configuredNetworks;

	/**
	 * @param context
	 *            网络信息初始化
	 */
	public WifiAdmin(Context context) {
		// 获取WifiManager
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// A snapshot only: getCurrentSsid reports the connection as it was when this object was
		// created.
		wifiInfo = wifiManager.getConnectionInfo();
		configuredNetworks = wifiManager.getConfiguredNetworks();
	}

	public final void enableWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	public final boolean connectWifi(String ssid, String pssword,
			int type) {
		return new WifiConnect(wifiManager).connect(ssid, pssword,
				type);
	}

	/**
	 * Returns true when the saved network with the same SSID holds a pre-shared key, or when the
	 * scan shows none of WEP, PSK or EAP. Example: "[WPA2-PSK-CCMP][ESS]" contains PSK, so the
	 * result depends on preSharedKey. An SSID with no saved match gives false.
	 */
	public final boolean isSecuredNetworkSaved(ScanResult scanResult) {
		boolean flag = false;
		// Saved SSIDs are stored in double quotes, so MyNet is compared in its quoted form.
		String tempSSID = "\"" + scanResult.SSID + "\"";
		WifiConfiguration wifiConfig;
		configuredNetworks = wifiManager.getConfiguredNetworks();
		for (int i = 0; configuredNetworks != null && i < configuredNetworks.size(); i++) {
			if (tempSSID.equals(configuredNetworks.get(i).SSID)) {
				wifiConfig = configuredNetworks.get(i);
				boolean saved = false;
				if (scanResult.capabilities.contains("WEP")) {
					saved = true;
				} else if (scanResult.capabilities.contains("PSK")) {
					saved = true;
				} else if (scanResult.capabilities.contains("EAP")) {
					saved = true;
				}
				if (wifiConfig.preSharedKey != null || !saved) {
					flag = true;
				}
				break;
			}
		}
		return flag;
	}

	public final boolean enableSavedNetwork(String ssid) {
		boolean flag = false;
		String tempSSID = "\"" + ssid + "\"";
		WifiConfiguration wifiConfig;
		if ((configuredNetworks == null) || (ssid == null)) {
			flag = false;
		} else {
			for (int i = 0; i < configuredNetworks.size(); i++) {
				if (tempSSID.equals(configuredNetworks.get(i).SSID)) {
					wifiConfig = configuredNetworks.get(i);
					Log.i("WifiAdmin", "mWifiConfiguration.get(i).networkId = " + wifiConfig.SSID);
					// Returns on the first SSID match. Passing true for disableOthers asks the
					// system to connect to this network alone.
					return wifiManager.enableNetwork(wifiConfig.networkId, true);
				}
			}
		}
		return flag;
	}

	public final int getWifiState() {
		return wifiManager.getWifiState();
	}

	public final List<ScanResult> scanNetworks() {
		if (scanResults != null) {
			scanResults = new ArrayList<ScanResult>();
		}
		wifiManager.startScan();
		// startScan only requests a scan, so this may return the results of an earlier scan.
		scanResults = wifiManager.getScanResults();
		return scanResults;
	}

	public final String getCurrentSsid() {
		return wifiInfo == null ? "NULL" : wifiInfo.getSSID();
	}

	/**
	 * Removes the saved network whose SSID, quoted as the system keeps it, is given, and saves the
	 * list. False when none matches.
	 */
	public final boolean forgetNetwork(String quotedSsid) {
		for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
			if (config.SSID != null && config.SSID.equals(quotedSsid)) {
				boolean removed = wifiManager.removeNetwork(config.networkId);
				wifiManager.saveConfiguration();
				return removed;
			}
		}
		return false;
	}

	public final void  disconnect(){
		wifiManager.disconnect();
	}
}
