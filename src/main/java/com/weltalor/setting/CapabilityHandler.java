/*
 * Applies the outcome of the storage load on the activity's thread. Code 1 copies total and free
 * from the first device entry into the two preference summaries and then dismisses the progress
 * dialog. Code 2 only dismisses it.
 */
package com.weltalor.setting;

import android.os.Handler;
import android.os.Message;

import com.android.common.webdav.WebSetting.datastructures.StorageSection;

final class CapabilityHandler extends Handler {
	final SettingCapabilityActivity activity;

	CapabilityHandler(SettingCapabilityActivity settingCapabilityActivity) {
		activity = settingCapabilityActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // storage info loaded
			// A null list, an empty list or a null first entry leaves both summaries unchanged,
			// but the dialog is still dismissed.
			if (activity.webSettings.getDeviceEntries() != null
					&& activity.webSettings.getDeviceEntries().size() != 0
					&& activity.webSettings.getDeviceEntries().get(0) != null) {
				activity.webTotalPreference
						.setSummary(((StorageSection) activity.webSettings
								.getDeviceEntries().get(0)).total);
				activity.webAvailablePreference
						.setSummary(((StorageSection) activity.webSettings
								.getDeviceEntries().get(0)).free);
			}
			activity.progressDialog.dismiss();
			break;
		case 2: // loading failed
			activity.progressDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
