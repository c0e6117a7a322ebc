/*
 * Global mutable settings: the base server URL that requests build on, and a static activity
 * reference.
 */
package com.android.common.app.config;

import android.app.Activity;

public final class AppConfig {
	
	public static String serverUrl = "http://192.168.222.254";
	
	public static Activity activity = null;
}
