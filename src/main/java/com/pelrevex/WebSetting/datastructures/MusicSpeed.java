/*
 * Serializable record of bit rates, a download speed, an error message, the last mode, a gateway
 * and a ping time, all strings that start null.
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class MusicSpeed implements Serializable {
	public String bit_rate = null;
	public String download_speed = null;
	public String error_msg = null;	
	public String last_bitrate = null;
	public String last_mode = null;
	public String gateway = null;
	public String pingtime = null;
}
