/*
 * Loads storage info in the background and posts 1 when loadSysInfo returns true, or 2 when it
 * returns false or throws, so the activity's handler either fills the summaries or only dismisses
 * the progress dialog.
 */
package com.weltalor.setting;

import android.os.Message;

final class StorageCheckThread extends Thread {
	final SettingCapabilityActivity activity;

	StorageCheckThread(SettingCapabilityActivity settingCapabilityActivity) {
		activity = settingCapabilityActivity;
	}

	@Override
	public final void run() {
		try {
			if (activity.webSettings.loadSysInfo("Storage")) { // success
				Message msg = new Message();
				msg.what = 1;
				activity.handler.sendMessage(msg);
			} else { // failed
				Message msg = new Message();
				msg.what = 2;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 2;
			activity.handler.sendMessage(msg);
		}
	}
}
