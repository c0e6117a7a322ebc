/*
 * Serializable holder for one enable value, kept as a string and null by default.
 */
package com.android.common.webdav.WebSetting.datastructures;

import java.io.Serializable;

public class Client implements Serializable {
	public String enable = null;
}
