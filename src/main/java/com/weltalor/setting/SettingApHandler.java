/*
 * Handles the results of the AP worker threads. Each code from 1 to 8 dismisses the progress
 * dialog, and 1, 3 and 7 then open the connect, SSID and join-wired dialogs. Code 9 leaves the
 * dialog alone and passes arg1, which is 1 for success, to onSetupResult.
 */
package com.weltalor.setting;

import android.os.Handler;
import android.os.Message;

final class SettingApHandler extends Handler {
	final SettingAPActivity activity;

	SettingApHandler(SettingAPActivity settingAPActivity) {
		activity = settingAPActivity;
	}

	@Override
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
		// 5 and 6 share one branch, so both only dismiss the dialog.
		case 5:
		case 6:
			activity.progressDialog.dismiss();
			break;
		case 7:
			activity.progressDialog.dismiss();
			activity.showJoinWiredDialog();
			break;
		case 8:
			activity.progressDialog.dismiss();
			break;
		case 9: // result of the SSID setting
			activity.onSetupResult(msg.arg1);
			break;
		default:
			break;
		}
	}
}
