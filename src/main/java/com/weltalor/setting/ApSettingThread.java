package com.weltalor.setting;

import android.os.Message;

/**
 * Sends the activity's SSID parameter through the setting client in the background and posts
 * message 9. Here arg1 is 1 on success and 0 on failure, unlike the 102 messages.
 */
final class ApSettingThread extends Thread {
	final SettingAPActivity activity;

	ApSettingThread(SettingAPActivity settingAPActivity) {
		activity = settingAPActivity;
	}

	@Override
	public final void run() {
		boolean res = activity.settingClient
				.setSsidParameter(activity.ssidParameter);
		Message msg = new Message();
		if (res) { // succeed
			msg.arg1 = 1;
		} else {
			msg.arg1 = 0;
		}
		msg.what = 9;
		activity.handler.sendMessage(msg);
	}
}
