/*
 * Serializable wireless network parameters, each a string: name, encrypt, channel, password, mac,
 * reserved, encrypt_len and format, all null until assigned.
 */
package com.android.common.webdav.WebSetting.datastructures;

import java.io.Serializable;

public class SSIDParameter implements Serializable {
	public String name = null;
	public String encrypt = null;
	public String channel = null;
	public String password = null;
	public String mac = null;
	public String reserved = null;
	public String encrypt_len = null;
	public String format = null;
}
