/*
 * Keeps a log tag and a service-unavailable status code as private text.
 */
package com.android.common.Util.transmit;

public final class TransmitConstants {
	private static String TAG = "HttpTransmit";
	
	private String unavailableCode = "503";
	
}
