/*
 * Sends the device edited in the confirm dialog through the setting client off the UI thread. It
 * posts 101 before the blocking call and 102 after it, with arg1 0 on success and 1 on failure.
 */
package com.weltalor.setting;

import android.os.Message;

final class AirDeviceSettingThread extends Thread {
	final SettingAirDeviceActivity activity;

	AirDeviceSettingThread(SettingAirDeviceActivity settingAirDeviceActivity) {
		activity = settingAirDeviceActivity;
	}

	@Override
	public final void run() {
		Message msg = new Message();
        msg.what = 101;
        activity.handler.sendMessage(msg);
        boolean res = activity.settingClient.setAirDevice(activity.confirmDialog.editedDevice);
		 // A new Message is built because the first one has already been handed to the handler's
		 // queue.
		 msg = new Message();
		if (res) { // succeed
			msg.arg1 = 0;
		} else {
			msg.arg1 = 1;
		}
		msg.what = 102;
		activity.handler.sendMessage(msg);
	}
}
