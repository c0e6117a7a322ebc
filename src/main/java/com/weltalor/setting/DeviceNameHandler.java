/*
 * Routes messages posted to this handler onto the device-name activity. A message with what 1
 * shows the air device, what 2 shows the error toast with argument 0, and any other value is
 * ignored.
 */
package com.weltalor.setting;

import android.os.Handler;
import android.os.Message;

final class DeviceNameHandler extends Handler
{
	final NewSettingDeviceNameActivity deviceNameActivity;
	
	DeviceNameHandler(NewSettingDeviceNameActivity newSettingDeviceNameActivity)
	{
		super();
		this.deviceNameActivity = newSettingDeviceNameActivity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				NewSettingDeviceNameActivity.showAirDevice(this.deviceNameActivity);
				break;
			case 2:
				this.deviceNameActivity.showErrorToast(0);
				break;
		}
	}
}
