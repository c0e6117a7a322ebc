/*
 * Loads JoinWired info in the background and posts 7 when it loads, which opens the join-wired
 * dialog, or 8 on false or any exception, which only dismisses progress.
 */
package com.weltalor.setting;

import android.os.Message;

final class WirelessWiredThread extends Thread {
	final SettingWirelessActivity activity;

	WirelessWiredThread(SettingWirelessActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		boolean ret;
		Message msg;
		try {
			ret = activity.wirelessState
					.loadSysInfo("JoinWired");
		} catch (Exception e) {
			msg = new Message();
			msg.what = 8;
			activity.handler.sendMessage(msg);
			return;
		}
		msg = new Message();
		if (ret) {
			msg.what = 7;
		} else {
			msg.what = 8;
		}
		activity.handler.sendMessage(msg);
	}
}
