/*
 * Loads the Version system info on a background thread and posts message 1 only when the load
 * returns true; a false result or an exception posts nothing.
 */
package com.weltalor.setting;

import android.os.Message;
import android.util.Log;

final class VersionCheckThread extends Thread {
	final DeviceSettingActivity activity;

	VersionCheckThread(DeviceSettingActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		boolean ret;
		try {
			ret = activity.webSetting
					.loadSysInfo("Version");
		} catch (Exception e) {
			return;
		}

		Log.i("mainSettingActivity", "ret = " + ret);

		if (ret) {
			Message msg = new Message();
			msg.what = 1;
			activity.handler.sendMessage(msg);
		}
	}
}
