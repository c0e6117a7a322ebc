/*
 * Serializable bundle of string settings: user, password, port, path, status, anonymous_en and
 * enable, all null until set.
 */
package com.android.common.webdav.WebSetting.datastructures;

import java.io.Serializable;

public class FTP implements Serializable {
	public String user = null;
	public String password = null;
	public String port = null;
	public String path = null;
	public String status = null;
	public String anonymous_en=null;
	public String enable=null;
}
