/*
 * Thin wrappers over android.util.Log that return Log's result, or -1 when the constant switch is
 * off.
 */
package xm.android.util;

import android.util.Log;

public final class Logger {

	private static final Boolean enabled = true;

	public static int logDebug(String tag, String msg) {
		if(enabled){
			return Log.d(tag, msg);
		}
		else {
			return -1;
		}
	}

	public static int logInfo(String tag, String msg) {
		if (enabled) {
			return Log.i(tag, msg);
		} else {
			return -1;
		}
	}

	/**
	 * Uses the class name of the passed object as the tag; a null object throws
	 * NullPointerException.
	 */
	public static int logInfoWithTag(Object tag, String msg) {
		if (enabled) {
			return Log.i(tag.getClass().getName(), msg);
		}
		else {
			return -1;
		}
	}
}
