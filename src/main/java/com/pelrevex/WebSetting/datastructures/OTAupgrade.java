/*
 * Holds the same four string fields as Newfw (status, version, fwurl, updatecontent) in a separate
 * serializable type.
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class OTAupgrade implements Serializable {
	
	public String status = null;
	public String version = null;
	public String fwurl = null;
	public String updatecontent = null;
	
}
