/*
 * Reloads Client, RemoteAP and WorkMode info, then JoinWired, posting 5 on success and 6 on
 * failure; WirelessMessageHandler treats both alike, dismissing progress and updating network
 * state.
 */
package com.weltalor.setting;

import android.os.Message;

final class WirelessJoinThread extends Thread {
	final SettingWirelessActivity activity;

	WirelessJoinThread(SettingWirelessActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		boolean ret;
		Message msg;
		try {
			activity.wirelessState
					.loadSysInfo("Client");
			activity.wirelessState.loadSysInfo("RemoteAP");
			activity.wirelessState.loadSysInfo("WorkMode");
			// Only the JoinWired result picks the code; an exception from any of the four loads
			// posts 6.
			ret = activity.wirelessState
					.loadSysInfo("JoinWired");
		} catch (Exception e) {
			msg = new Message();
			msg.what = 6;
			activity.handler.sendMessage(msg);
			return;
		}
		msg = new Message();
		if (ret) {
			msg.what = 5;
		} else {
			msg.what = 6;
		}
		activity.handler.sendMessage(msg);
	}
}
