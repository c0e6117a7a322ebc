/*
 * Loads RemoteAP info, then the AP list through the slow loader, and posts 1 when the list loads,
 * which opens the connect dialog in WirelessMessageHandler.
 */
package com.weltalor.setting;

import android.os.Message;

final class WirelessApListThread extends Thread {
	final SettingWirelessActivity activity;

	WirelessApListThread(SettingWirelessActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		boolean ret;
		Message msg;
		try {
			// The RemoteAP result is dropped; only the list result picks the code, and false or
			// any exception posts 2, which only dismisses progress.
			activity.wirelessState
					.loadSysInfo("RemoteAP");
			ret = activity.wirelessState.loadSysInfoSlow("APList");
		} catch (Exception e) {
			msg = new Message();
			msg.what = 2;
			activity.handler.sendMessage(msg);
			return;
		}
		msg = new Message();
		if (ret) {
			msg.what = 1;
		} else {
			msg.what = 2;
		}
		activity.handler.sendMessage(msg);
	}
}
