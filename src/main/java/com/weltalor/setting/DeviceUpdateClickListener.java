/*
 * Acts on an update-dialog click according to the activity's pendingDialogType. A value of 0 sends
 * an upgrade request, 1 downloads the firmware from its fwurl, and 2 uploads the downloaded file
 * to the device. Any other value does nothing.
 */
package com.weltalor.setting;

import android.content.DialogInterface;

import com.weltalor.config.AppConfig;
import com.weltalor.setting.upload.UploadUpgradeFileTask;

final class DeviceUpdateClickListener implements DialogInterface.OnClickListener
{
	final NewSettingDeviceUpdateActivity deviceUpdateActivity;
	
	DeviceUpdateClickListener(NewSettingDeviceUpdateActivity newSettingDeviceUpdateActivity)
	{
		this.deviceUpdateActivity = newSettingDeviceUpdateActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (this.deviceUpdateActivity.pendingDialogType)
		{
			case 0:
				
				NewSettingDeviceUpdateActivity.sendUpgradeRequest(this.deviceUpdateActivity);
				break;
			case 1:

				// A new task is created on every click because an AsyncTask can execute only once.
				// Storing it on the activity lets the cancel listener stop it.
				this.deviceUpdateActivity.downloadTask = this.deviceUpdateActivity.new UpdateDownloadTask();
				this.deviceUpdateActivity.downloadTask.execute(new String[] { this.deviceUpdateActivity.newFirmware.fwurl });
				
				break;
			case 2:
				
				// The local path is storageDir plus the text after the last slash of fwurl, so
				// "a/b/x.bin" gives storageDir + "x.bin". The file is posted to serverUrl +
				// "/cgi-bin/SysUpgrade", and the activity handler receives the result.
				new UploadUpgradeFileTask(
						this.deviceUpdateActivity.activityContext,
						AppConfig.serverUrl + "/cgi-bin/SysUpgrade",
						AppConfig.storageDir + this.deviceUpdateActivity.newFirmware.fwurl.substring(this.deviceUpdateActivity.newFirmware.fwurl.lastIndexOf("/") + 1),
						this.deviceUpdateActivity.handler)
						.execute();
				
				break;
		}
	}
}
