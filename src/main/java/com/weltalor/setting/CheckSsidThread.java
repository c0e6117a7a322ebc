/*
 * Loads the SSID info in the background and posts 3 when loadSysInfo returns true, or 4 when it
 * returns false or throws, so the activity's handler either opens the SSID dialog or only
 * dismisses the progress dialog.
 */
package com.weltalor.setting;

import android.os.Message;

final class CheckSsidThread extends Thread {
	final SettingAPActivity activity;

	CheckSsidThread(SettingAPActivity settingAPActivity) {
		activity = settingAPActivity;
	}

	@Override
	public final void run() {
		boolean res;
		try {
			res = activity.settingClient.loadSysInfo("SSID");
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 4;
			activity.handler.sendMessage(msg);
			return;
		}
		Message msg = new Message();
		if (res) { // succeed
			msg.what = 3;
		} else { // failed
			msg.what = 4;
		}
		activity.handler.sendMessage(msg);
	}
}
