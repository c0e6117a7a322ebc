/*
 * Writes an FTP configuration on a background thread like FtpApplyThread, posting 101 before the
 * write and 102 with the outcome after it.
 */
package com.weltalor.setting;

import android.os.Message;

import com.android.common.webdav.WebSetting.datastructures.FTP;

final class FtpConfigThread extends Thread {
	final SettingServiceActivity activity;
	private final FTP ftp;

	FtpConfigThread(SettingServiceActivity activity, FTP ftp) {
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
		msg.arg1 = (ret) ? 0 : 1;
		// arg2 of 1 sets this message apart from FtpApplyThread's, which leaves arg2 at 0, and
		// from SambaConfigThread's 2.
		msg.arg2 = 1;
		activity.handler.sendMessage(msg);
		activity.releaseBusy();
	}
}
