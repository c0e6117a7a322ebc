/*
 * Routes messages posted to this handler onto the service-settings activity. A message with what 1
 * applies the slide-in animation, what 2 shows the error toast with argument 0, and any other
 * value is ignored.
 */
package com.weltalor.setting;

import android.os.Handler;
import android.os.Message;

final class DeviceServiceHandler extends Handler
{
	final NewSettingDeviceServiceActivity deviceServiceActivity;
	
	DeviceServiceHandler(NewSettingDeviceServiceActivity newSettingDeviceServiceActivity)
	{
		super();
		this.deviceServiceActivity = newSettingDeviceServiceActivity;
	}
	
	@Override
	public final void handleMessage(android.os.Message msg)
	{
		switch (msg.what)
		{
			case 1:
				this.deviceServiceActivity.applySlideInAnimation();
				break;
				
			case 2:
				this.deviceServiceActivity.showErrorToast(0);
				break;
		}
	}
}
