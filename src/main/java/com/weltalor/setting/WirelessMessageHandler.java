/*
 * Closes out each wireless background job on the handler's looper: codes 1 to 10 dismiss the
 * progress dialog, then 1, 3 and 7 open the connect, SSID or join-wired dialog, 5 and 6 update the
 * network state, and 9 starts the restart countdown.
 */
package com.weltalor.setting;

import android.os.Handler;
import android.os.Message;

final class WirelessMessageHandler extends Handler {
	final SettingWirelessActivity activity;

	WirelessMessageHandler(SettingWirelessActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.progressDialog.dismiss();
			activity.showConnectDialog();
			break;
		case 2:
			activity.progressDialog.dismiss();
			break;
		case 3:
			activity.progressDialog.dismiss();
			activity.showSsidDialog();
			break;
		case 4:
			activity.progressDialog.dismiss();
			break;
		case 5:
		case 6:
			activity.progressDialog.dismiss();
			SettingWirelessActivity.updateNetworkState(activity);
			break;
		case 7:
			activity.progressDialog.dismiss();
			activity.showJoinWiredDialog();
			break;
		case 8:
			activity.progressDialog.dismiss();
			break;
		case 9:
			activity.progressDialog.dismiss();
			SettingWirelessActivity.startRestartCountdown(activity);
			break;
		case 10:
			activity.progressDialog.dismiss();
			break;
		case 11:
			// Code 11 leaves the progress dialog alone and forwards the check result in arg1, 1
			// for success and 0 for failure.
			activity.addCheckNHandler(msg.arg1);
			break;
		}
	}

}
