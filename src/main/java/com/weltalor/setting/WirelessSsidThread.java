/*
 * Loads SSID info in the background and posts 3 when it loads, which opens the SSID dialog, or 4
 * on false or any exception, which only dismisses progress.
 */
package com.weltalor.setting;

import android.os.Message;

final class WirelessSsidThread extends Thread {
	final SettingWirelessActivity activity;

	WirelessSsidThread(SettingWirelessActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		boolean ret;
		Message msg;
		try {
			ret = activity.wirelessState.loadSysInfo("SSID");
		} catch (Exception e) {
			msg = new Message();
			msg.what = 4;
			activity.handler.sendMessage(msg);
			return;
		}
		msg = new Message();
		if (ret) {
			msg.what = 3;
		} else {
			msg.what = 4;
		}
		activity.handler.sendMessage(msg);
	}
}
