/*
 * Serializable pair of string fields, val and number, both null initially.
 */
package com.android.common.webdav.WebSetting.datastructures;

import java.io.Serializable;

public class CustomLastChange implements Serializable {	
	public String val = null;
	public String number = null;
}
