/*
 * Mutable record of one scanned access point, with every value, including channel, signal level
 * and frequency, held as a string that starts null. The Wi-Fi dialogs parse signalLevel as an int.
 */
package com.pelrevex.WebSetting.datastructures;

// ScanResultAP only for scan result
public final class ScanResultAP {
	
	public String ssid = null;
	public String channel = null;
	public String encrypt = null;
	public String password = null;
	public String bssid = null;
	public String vendor = null;
    public String signalLevel = null;
    public String frequency = null;
    public String capabilities = null;
}
