/*
 * Serializable share settings stored as strings; anonymous_en starts as an empty string, while
 * every other field starts null.
 */
package com.android.common.webdav.WebSetting.datastructures;

import java.io.Serializable;

public class SAMBA implements Serializable {
	public String user = null;
	public String password = null;
	public String port = null;
	public String path = null;
	public String anonymous_en="";
	public String status = null;

	public String enable=null;
}
