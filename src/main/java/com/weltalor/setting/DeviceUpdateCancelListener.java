/*
 * When the update dialog is cancelled, this stops the activity's download task if it exists and is
 * still running. A missing, pending or finished task is left alone.
 */
package com.weltalor.setting;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class DeviceUpdateCancelListener implements DialogInterface.OnCancelListener
{
	final NewSettingDeviceUpdateActivity deviceUpdateActivity;
	
	DeviceUpdateCancelListener(NewSettingDeviceUpdateActivity newSettingDeviceUpdateActivity)
	{
		this.deviceUpdateActivity = newSettingDeviceUpdateActivity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		if (this.deviceUpdateActivity.downloadTask != null && this.deviceUpdateActivity.downloadTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			// Passing true lets AsyncTask interrupt the background thread in the middle of a
			// download.
			this.deviceUpdateActivity.downloadTask.cancel(true);
		}
	}
}
