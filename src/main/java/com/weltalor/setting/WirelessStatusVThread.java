/*
 * Calls disableClient in the background and posts 9 on success, which starts the restart
 * countdown, or 10 on false or any exception, which only dismisses progress.
 */
package com.weltalor.setting;

import android.os.Message;

final class WirelessStatusVThread extends Thread {
	final SettingWirelessActivity activity;

	WirelessStatusVThread(SettingWirelessActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		boolean ret;
		Message msg;
		try {
			ret = activity.wirelessState.disableClient();
		} catch (Exception e) {
			msg = new Message();
			msg.what = 10;
			activity.handler.sendMessage(msg);
			return;
		}
		msg = new Message();
		if (ret) {
			msg.what = 9;
		} else {
			msg.what = 10;
		}
		activity.handler.sendMessage(msg);
	}
}
