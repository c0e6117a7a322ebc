/*
 * Routes messages posted to this handler onto its base-settings activity. A message with what 1
 * shows the SSID parameter, what 2 shows the error toast with argument 0, and any other value is
 * ignored.
 */
package com.weltalor.setting;

import android.os.Handler;
import android.os.Message;

final class DeviceBaseHandler extends Handler
{
	final NewSettingDeviceBaseActivity deviceBaseActivity;
	
	DeviceBaseHandler(NewSettingDeviceBaseActivity newSettingDeviceBaseActivity)
	{
		// The no-argument Handler constructor binds to the Looper of the thread that creates it.
		super();
		this.deviceBaseActivity = newSettingDeviceBaseActivity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				NewSettingDeviceBaseActivity.showSsidParameter(this.deviceBaseActivity);
				break;
			case 2:
				this.deviceBaseActivity.showErrorToast(0);
				break;
		}
	}
}
