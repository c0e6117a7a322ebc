/*
 * Serializable record of channel survey strings: total, own channel, busy channel, recommendation
 * and suggestion, all null at first.
 */
package com.pelrevex.WebSetting.datastructures;

import java.io.Serializable;

public class WifiCondition implements Serializable {
	public String total = null;
	public String mychannel = null;
	public String busychannel = null;
	public String recommend = null;
	public String suggest = null;
}
