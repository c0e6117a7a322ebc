/*
 * Holds one access point row for the list adapter: SSID, whether it is remembered, secured or
 * connected, its signal level and a priority, each set and read through plain accessors with no
 * checks.
 */
package com.weltalor.api_wifimanage.wifi.WifiApSettings;

/**
 * WifiApItem.java
 * 
 * WiFi Entity Class
 * 
 */
public final class WifiApItem {

	private String ssid = null;

	private boolean remembered = false;

	private boolean secured = false;

	/**
	 * The adapter uses this as an index into four icons, so it must stay within 0 to 3; the
	 * default 0 picks the weakest icon.
	 */
	private int signalLevel = 0;

	private boolean connected = false;

	private int priority = 0;

	public final String getSsid() {
		return ssid;
	}

	public final void setSignalLevel(int mSignalLevel) {
		this.signalLevel = mSignalLevel;
	}

	public final void setSsid(String mSsid) {
		this.ssid = mSsid;
	}

	public final void setConnected(boolean mConnected) {
		this.connected = mConnected;
	}

	public final void setPriority(int mPriority) {
		this.priority = mPriority;
	}

	public final void setRemembered(boolean mRemembered) {
		this.remembered = mRemembered;
	}

	public final boolean getConnected() {
		return connected;
	}

	public final void setSecured(boolean mSecured) {
		this.secured = mSecured;
	}

	public final boolean getRemembered() {
		return remembered;
	}

	public final boolean getSecured() {
		return secured;
	}

	public final int getSignalLevel() {
		return signalLevel;
	}

	public final int getPriority() {
		return priority;
	}

}
