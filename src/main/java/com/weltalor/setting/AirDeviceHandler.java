/*
 * Turns the codes posted by AirDeviceSettingThread and AirplayThread into UI changes on the
 * activity's thread. 101 shows the progress dialog if it is not already up. 102 dismisses it and
 * shows a success or failure toast. 104 dismisses it and opens the confirm dialog.
 */
package com.weltalor.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.weltalor.app.R;

final class AirDeviceHandler extends Handler {
	final SettingAirDeviceActivity activity;

	AirDeviceHandler(SettingAirDeviceActivity settingAirDeviceActivity) {
		activity = settingAirDeviceActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
	     case 101: // setting started
             if (activity.progressDialog != null
             && !activity.progressDialog.isShowing()) {
             activity.progressDialog.show();
	          }
	          break;
		case 102: // setting finished
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// arg1 is 0 only when setAirDevice returned true, and only then is the rename
			// broadcast sent before the success toast.
			if (msg.arg1 == 0) {
				activity.broadcastRename();
				Toast.makeText(activity.context,
						R.string.setting_remote_service_setting_succeed,
						Toast.LENGTH_LONG).show();
			} else { // failed
				Toast.makeText(activity.context,	R.string.setting_remote_service_setting_failed, Toast.LENGTH_LONG).show();
			}
			break;
		case 104: // airplay info loaded
			if (activity.progressDialog != null
					&& activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.showConfirmDialog();
			break;
		default:
			break;
		}
	}
}
