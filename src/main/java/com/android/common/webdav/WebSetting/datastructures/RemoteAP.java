/*
 * Serializable description of a remote access point as strings: ssid, encrypt, channel, password,
 * status, reserved and tkip_aes, all initially null.
 */
package com.android.common.webdav.WebSetting.datastructures;

import java.io.Serializable;

public class RemoteAP implements Serializable
{
	public String ssid = null;
	public String encrypt = null;
	public String channel = null;
	public String password = null; 
	public String status = null;
	public String reserved = null;
	public String tkip_aes = null;
}
