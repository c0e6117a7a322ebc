/*
 * Writes the FTP settings held in ftpDialog.result on a background thread, posting 101 before and
 * 102 after.
 */
package com.weltalor.setting;

import android.os.Message;

final class ServiceCheckOneThread extends Thread {
	final SettingServiceActivity activity;

	ServiceCheckOneThread(SettingServiceActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		Message msg = new Message();
		msg.what = 101;
		activity.handler.sendMessage(msg);
		// result is read when the thread runs, so it must be set before start; arg1 becomes 0 on
		// success and 1 on failure.
		boolean ret = activity.webSettings
				.setFtp(activity.ftpDialog.result);
		msg = new Message();
		msg.what = 102;
		msg.arg1 = (ret) ? 0 : 1;
		activity.handler.sendMessage(msg);
	}
}
