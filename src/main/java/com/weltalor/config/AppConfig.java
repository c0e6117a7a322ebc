/*
 * Process-wide static settings: the server URL, the current activity and an app folder under
 * external storage, the last fixed when the class loads.
 */
package com.weltalor.config;

import android.app.Activity;
import android.os.Environment;

public final class AppConfig {
	public static String serverUrl = "http://192.168.222.254";
	public static Activity currentActivity = null;
	public static final String storageDir = Environment.getExternalStorageDirectory() + "/weltalor/";
}
