/*
 * Serves as a dialog button listener that takes no action, so pressing that button changes no
 * state in the update activity.
 */
package com.weltalor.setting;

import android.content.DialogInterface;

final class DeviceUpdateDismissListener implements DialogInterface.OnClickListener
{
	final NewSettingDeviceUpdateActivity deviceUpdateActivity;
	
	DeviceUpdateDismissListener(NewSettingDeviceUpdateActivity newSettingDeviceUpdateActivity)
	{
		this.deviceUpdateActivity = newSettingDeviceUpdateActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// nothing to do, the dialog closes by itself
	}
}
