/*
 * Writes an FTP configuration through the activity's webSettings on a background thread, posting
 * message 101 before the write and 102 with the outcome after it.
 */
package com.weltalor.setting;

import android.os.Message;

import com.android.common.webdav.WebSetting.datastructures.FTP;

final class FtpApplyThread extends Thread {
	final SettingServiceActivity activity;
	private final FTP ftp;

	FtpApplyThread(SettingServiceActivity activity, FTP ftp) {
		this.activity = activity;
		this.ftp = ftp;
	}

	public final void run() {
		activity.acquireBusy();
		Message msg = new Message();
		msg.what = 101;
		activity.handler.sendMessage(msg);
		boolean ret = activity.webSettings.setFtp(ftp);
		msg = new Message();
		msg.what = 102;
		// 0 means the write succeeded and 1 that it failed.
		msg.arg1 = (ret) ? 0 : 1;
		activity.handler.sendMessage(msg);
		activity.releaseBusy();
	}
}
