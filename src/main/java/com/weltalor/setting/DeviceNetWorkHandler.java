/*
 * Routes messages posted to this handler onto the network-settings activity. A message with what 1
 * applies the slide-in animation, what 2 shows the error toast with argument 0, and any other
 * value is ignored.
 */
package com.weltalor.setting;

import android.os.Handler;
import android.os.Message;

final class DeviceNetWorkHandler extends Handler
{
	final NewSettingDeviceNetWorkActivity deviceNetWorkActivity;
	
	DeviceNetWorkHandler(NewSettingDeviceNetWorkActivity newSettingDeviceNetWorkActivity)
	{
		super();
		this.deviceNetWorkActivity = newSettingDeviceNetWorkActivity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				this.deviceNetWorkActivity.applySlideInAnimation();
				break;
			case 2:
				this.deviceNetWorkActivity.showErrorToast(0);
				break;
		}
	}
}
