/*
 * Mutable pair of strings for an IP address and a netmask, both null until set.
 */
package com.pelrevex.WebSetting.datastructures;

public final class LanSettings {
	
	public String ipAddress = null;
	public String netmask = null;
}
