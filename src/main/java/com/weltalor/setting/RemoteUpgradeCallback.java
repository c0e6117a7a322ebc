/*
 * Reads the gateway's LAN settings, stores them on the activity as extraInfo, and uses their
 * ipAddress field to choose which network info to request next.
 */
package com.weltalor.setting;

import com.pelrevex.WebSetting.ProgressUploadTask;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.WebSetting.datastructures.LanSettings;

final class RemoteUpgradeCallback implements ProgressUploadTask.ResultCallback {
	final NewSettingActivity activity;

	RemoteUpgradeCallback(NewSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(boolean result, WebSettingGateway wsg) {
		LanSettings info = wsg.getWifiSettings();
		if (info != null) {
			activity.extraInfo = info;
			// "1" calls requestRemoteAPInfo, "0" requestJoinWiredInfo, "2" requestThreeGInfo; any
			// other value, or null settings, requests nothing.
			if (activity.extraInfo.ipAddress.equals("1")) {
				NewSettingActivity.requestRemoteAPInfo(activity);
			} else if (activity.extraInfo.ipAddress.equals("0")) {
				NewSettingActivity.requestJoinWiredInfo(activity);
			} else if (activity.extraInfo.ipAddress.equals("2")) {
				NewSettingActivity.requestThreeGInfo(activity);
			}
		}
	}
}
