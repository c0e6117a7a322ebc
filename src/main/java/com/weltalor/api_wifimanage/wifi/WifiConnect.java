/*
 * Connects to a network given its SSID, password and type code. It turns Wi-Fi on if needed and
 * waits while Wi-Fi is enabling, then builds a fresh configuration for the type. It removes any
 * saved network with the same SSID, then adds and enables the new one. It returns false when Wi-Fi
 * cannot be turned on or the type is unknown; otherwise it returns the result of enabling.
 */
package com.weltalor.api_wifimanage.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

public final class WifiConnect {

	WifiManager wifiManager;

	public WifiConnect(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	private WifiConfiguration findConfiguration(String ssid) {
		List<WifiConfiguration> configuredNetworks = wifiManager
				.getConfiguredNetworks();
		for (WifiConfiguration existingConfig : configuredNetworks) {
			if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
				return existingConfig;
			}
		}
		return null;
	}

	public final boolean connect(String SSID, String Password, int Type) {
		boolean bConn = false;
		if (!wifiManager.isWifiEnabled()) {
			if (wifiManager.setWifiEnabled(true)) {
				bConn = true;
			} else {
				bConn = false;
			}
		} else {
			bConn = true;
		}
		if (bConn) {
			// Polls every 100 ms until the state leaves ENABLING, ignoring interrupts.
			while (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
				try {
					Thread.currentThread().sleep(100);
				} catch (InterruptedException ie) {
				}
			}
			WifiConfiguration config = new WifiConfiguration();
			config.SSID = "\"" + SSID + "\""; // 网络SSID
			// Type 0 is open, 1 is WEP, and 2 is WPA-PSK. Any other code gives false.
			switch (Type) {
			case 0: // 没有密码
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				break;
			case 1: // WEP加密
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				config.allowedAuthAlgorithms
						.set(WifiConfiguration.AuthAlgorithm.OPEN);
				config.allowedAuthAlgorithms
						.set(WifiConfiguration.AuthAlgorithm.SHARED);

				if (Password.length() != 0) {
					// Hex keys of the listed lengths are passed raw, and anything else is quoted
					// as text, so secret is stored in quotes. An empty password sets no key.
					int length = Password.length();
					// WEP-40, WEP-104, and 256-bit WEP (WEP-232?)
					if ((length == 10 || length == 26 || length == 58)
							&& Password.matches("[0-9A-Fa-f]*")) {
						config.wepKeys[0] = Password;
					} else {
						config.wepKeys[0] = '"' + Password + '"';
					}
				}
				break;
			case 2: // WPA加密
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				if (Password.length() != 0) {
					// A 64-digit hex string is used as a raw key. Other text, such as password123,
					// is quoted as a passphrase.
					if (Password.matches("[0-9A-Fa-f]{64}")) {
						config.preSharedKey = Password;
					} else {
						config.preSharedKey = '"' + Password + '"';
					}
				}
				break;
			default:
				config = null;
				break;
			}
			if (config == null) {
				Log.e("test", "WifiConnect 2");
				return false;
			}
			else {
				int netId = 0;
				boolean bRet = false;
				// Removing the old entry first keeps one saved network per SSID.
				WifiConfiguration existingConfig = findConfiguration(SSID);
				if (existingConfig != null) {
					wifiManager.removeNetwork(existingConfig.networkId);
				}
				netId = wifiManager.addNetwork(config);
				bRet = wifiManager.enableNetwork(netId, true);
				return bRet;
			}
		} else {
			return bConn;
		}
	}
}
