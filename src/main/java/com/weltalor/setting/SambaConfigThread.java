/*
 * Writes a Samba configuration on a background thread like SambaApplyThread, posting 101 before
 * the write and 102 with the outcome after it.
 */
package com.weltalor.setting;

import android.os.Message;

import com.android.common.webdav.WebSetting.datastructures.SAMBA;

final class SambaConfigThread extends Thread {
	final SettingServiceActivity activity;
	private final SAMBA samba;

	SambaConfigThread(SettingServiceActivity activity, SAMBA samba) {
		this.activity = activity;
		this.samba = samba;
	}

	public final void run() {
		activity.acquireBusy();
		Message msg = new Message();
		msg.what = 101;
		activity.handler.sendMessage(msg);
		boolean ret = activity.webSettings.setSamba(samba);
		msg = new Message();
		msg.what = 102;
		msg.arg1 = (ret) ? 0 : 1;
		// arg2 of 2 sets this message apart from SambaApplyThread's, which leaves arg2 at 0, and
		// from FtpConfigThread's 1.
		msg.arg2 = 2;
		activity.handler.sendMessage(msg);
		activity.releaseBusy();
	}
}
