/*
 * Serializable record of name, path, status and enable strings; path starts empty and the others
 * start null.
 */
package com.android.common.webdav.WebSetting.datastructures;

import java.io.Serializable;

public class DMS implements Serializable
{

	public String name = null;
	public String path = "";
	public String status=null;
	public String enable=null;
}
