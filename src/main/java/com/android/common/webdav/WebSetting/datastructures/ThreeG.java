/*
 * Serializable mobile-data settings held as strings: enable, status, dial number, APN mode and
 * APN, credentials, operator and type, all starting null.
 */
package com.android.common.webdav.WebSetting.datastructures;

import java.io.Serializable;

public class ThreeG implements Serializable {
	public String enable = null;
	public String status = null;
	public String dialnumber = null;
	public String apnmode = null;
	public String apn = null;
	public String username = null;
	public String password = null;
	public String operator = null;
	public String type = null;
}
