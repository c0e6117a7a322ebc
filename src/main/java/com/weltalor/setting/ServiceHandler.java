/*
 * Shows and hides the wait dialog around a service setting on the activity's thread. 101 shows it
 * unless it is already showing. 102 dismisses it and toasts success when arg1 is 0, or failure for
 * any other value.
 */
package com.weltalor.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.weltalor.app.R;

final class ServiceHandler extends Handler {
	final SettingServiceActivity activity;

	ServiceHandler(SettingServiceActivity settingServiceActivity) {
		activity = settingServiceActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 101: // setting started
			if (activity.waitDialog != null && !activity.waitDialog.isShowing()) {
				activity.waitDialog.show();
			}
			break;
		case 102: // setting finished
			if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
				activity.waitDialog.dismiss();
			}
			if (msg.arg1 == 0) {
				Toast.makeText(activity.context,
						R.string.setting_remote_service_setting_succeed,
						Toast.LENGTH_LONG).show();
			} else { // failed
				Toast.makeText(activity.context,
						R.string.setting_remote_service_setting_failed,
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
