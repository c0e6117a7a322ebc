package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

/* RemoteAP stores the info of an AP to connect to: ssid, encrypt, channel, password, status, rssi, speed */
public class RemoteAP implements Serializable {
	
	/**
	 * WifiListAdapter reads status "0" as connected; WifiApDialog fills password for secured
	 * networks.
	 */
	public String ssid = null;
	public String encrypt = null;
	public String channel = null;
	public String password = null;
	public String status = null;
	public String rssi = null;
	public String speed = null;
}
