/*
 * Serializable set of wired-connection settings, all kept as strings: credentials, WiredMode,
 * addressing fields, a flag and four enable switches.
 */
package com.android.common.webdav.WebSetting.datastructures;

import java.io.Serializable;

public class JoinWired implements Serializable {
	public String user = null;
	public String password = null;
	/**
	 * Starts as "NONE" rather than null, so a value is present before any assignment.
	 */
	public String WiredMode = "NONE";
	public String ip = null;
	public String mask = null;
	public String gateway = null;
	public String dns1 = null;
	public String dns2 = null;
	public String JoinWired_flag = null;
	/**
	 * This and the next three switches default to "ON", unlike the null address fields.
	 */
	public String JoinWired_enable = "ON";
	public String PPPOE_enable = "ON";
	public String DHCP_enable = "ON";
	public String StaticIP_enable = "ON";
}
