/*
 * Applies the given DMS through the activity's web settings in the background. It takes the
 * activity's busy state before posting 101 and releases it only after posting 102, whose arg1 is 0
 * on success and 1 on failure.
 */
package com.weltalor.setting;

import android.os.Message;

import com.android.common.webdav.WebSetting.datastructures.DMS;

final class ServiceSettingThread extends Thread {
	final SettingServiceActivity activity;
	private final DMS dms;

	ServiceSettingThread(SettingServiceActivity settingServiceActivity, DMS dms) {
		activity = settingServiceActivity;
		this.dms = dms;
	}

	@Override
	public final void run() {
		activity.acquireBusy();
		Message msg = new Message();
		msg.what = 101;
		activity.handler.sendMessage(msg);
		boolean res = activity.webSettings.setDms(dms);
		msg = new Message();
		if (res) { // succeed
			msg.arg1 = 0;
		} else {
			msg.arg1 = 1;
		}
		msg.what = 102;
		activity.handler.sendMessage(msg);
		activity.releaseBusy();
	}
}
