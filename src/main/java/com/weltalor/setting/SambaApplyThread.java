/*
 * Writes a Samba configuration through the activity's webSettings on a background thread, posting
 * message 101 before the write and 102 with the outcome after it.
 */
package com.weltalor.setting;

import android.os.Message;

import com.android.common.webdav.WebSetting.datastructures.SAMBA;

final class SambaApplyThread extends Thread {
	final SettingServiceActivity activity;
	private final SAMBA samba;

	SambaApplyThread(SettingServiceActivity activity, SAMBA samba) {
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
		// 0 means the write succeeded and 1 that it failed.
		msg.arg1 = (ret) ? 0 : 1;
		activity.handler.sendMessage(msg);
		activity.releaseBusy();
	}
}
