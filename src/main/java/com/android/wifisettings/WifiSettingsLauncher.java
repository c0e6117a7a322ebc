/*
 * Opens the system Wi-Fi settings screen by starting an activity for the platform's Wi-Fi settings
 * intent action from the given activity.
 */
package com.android.wifisettings;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public final class WifiSettingsLauncher {
	public static void openWifiSettings(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		activity.startActivity(intent);
	}
}
