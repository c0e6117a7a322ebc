/*
 * On message 1, builds the about preference's summary from the fromware string followed by the
 * host and port of the loaded system settings. Every other code is ignored.
 */
package com.weltalor.setting;

import android.os.Handler;
import android.os.Message;

import com.weltalor.app.R;

final class FirmwareInfoHandler extends Handler {
	final DeviceSettingActivity activity;

	FirmwareInfoHandler(DeviceSettingActivity deviceSettingActivity) {
		activity = deviceSettingActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // firmware info loaded
			// If the system settings were not loaded, the summary keeps whatever it showed before.
			if (activity.webSetting.getSystemSettings() != null) {
				// With host "A" and port "B" the suffix is "A & B". When only one of them is set,
				// just that value is appended. When neither is set, "UNKNOWN" is appended.
				if (activity.webSetting.getSystemSettings().host != null
						&& activity.webSetting.getSystemSettings().port != null) {
					activity.aboutPref.setSummary(activity.getResources()
							.getString(R.string.fromware)
							+ activity.webSetting.getSystemSettings().host
							+ " & "
							+ activity.webSetting.getSystemSettings().port);
				} else if (activity.webSetting.getSystemSettings().host != null) {
					activity.aboutPref
							.setSummary(activity.getResources().getString(
									R.string.fromware)
									+ activity.webSetting.getSystemSettings().host);
				} else if (activity.webSetting.getSystemSettings().port != null) {
					activity.aboutPref.setSummary(activity.getResources()
							.getString(R.string.fromware)
							+ activity.webSetting.getSystemSettings().port);
				} else {
					// both of them are null,set current firmware summary to "UNKNOWN".
					activity.aboutPref.setSummary(activity.getResources()
							.getString(R.string.fromware) + "UNKNOWN");
				}
			}
			break;
		default:
			break;
		}
	}
}
