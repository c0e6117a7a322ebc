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
			// The summary is the firmware label plus whatever versions exist: "main & sub" such as
			// "1.2 & 3.4", either one alone, or "UNKNOWN". Null system settings leave the summary
			// unchanged.
			if (activity.webSetting.getSystemSettings() != null) {
				if (activity.webSetting.getSystemSettings().mainVersion != null
						&& activity.webSetting.getSystemSettings().subVersion != null) {
					activity.aboutPref.setSummary(activity.getResources()
							.getString(R.string.fromware)
							+ activity.webSetting.getSystemSettings().mainVersion
							+ " & "
							+ activity.webSetting.getSystemSettings().subVersion);
				} else if (activity.webSetting.getSystemSettings().mainVersion != null) {
					activity.aboutPref
							.setSummary(activity.getResources().getString(
									R.string.fromware)
									+ activity.webSetting.getSystemSettings().mainVersion);
				} else if (activity.webSetting.getSystemSettings().subVersion != null) {
					activity.aboutPref.setSummary(activity.getResources()
							.getString(R.string.fromware)
							+ activity.webSetting.getSystemSettings().subVersion);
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
