/*
 * Applies the activity's ssidParameter through wirelessState and posts message 11 with arg1 1 on
 * success or 0 on failure, which WirelessMessageHandler passes to addCheckNHandler.
 */
package com.weltalor.setting;

import android.os.Message;

final class WirelessCheckAThread extends Thread {
	final SettingWirelessActivity activity;

	WirelessCheckAThread(SettingWirelessActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		boolean ret;
		Message msg;
		ret = activity.wirelessState.setSsidParameter(activity.ssidParameter);
		msg = new Message();
		if (ret) {
			msg.arg1 = 1;
		} else {
			msg.arg1 = 0;
		}
		msg.what = 11;
		activity.handler.sendMessage(msg);
	}
}
