/*
 * Loads the airplay system info in the background and then posts 104 even when loading threw, so
 * the progress dialog is always dismissed and the confirm dialog opened.
 */
package com.weltalor.setting;

import android.os.Message;

final class AirplayThread extends Thread {
	final SettingAirDeviceActivity activity;

	AirplayThread(SettingAirDeviceActivity settingAirDeviceActivity) {
		activity = settingAirDeviceActivity;
	}

	@Override
	public final void run() {
		try {
			activity.settingClient.loadSysInfo("airplay");
		} catch (Exception e) {
			e.printStackTrace();
		}
		  Message msg = new Message();
		  msg.what = 104;
		  activity.handler.sendMessage(msg);
	}
}
