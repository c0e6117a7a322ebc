/*
 * Acts on the upgrade dialog by activity.pendingRequestCode: 1 downloads the firmware at
 * otaUpgradeInfo.fwurl with FirmwareDownloadTask, and 2 uploads the stored copy to the SysUpgrade
 * CGI path.
 */
package com.weltalor.setting;

import android.content.DialogInterface;

import com.weltalor.config.AppConfig;
import com.weltalor.setting.upload.UploadUpgradeFileTask;

final class UpgradeDialogListener implements DialogInterface.OnClickListener {

	final NewSettingActivity activity;

	UpgradeDialogListener(NewSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (activity.pendingRequestCode) {
		case 1:
			new FirmwareDownloadTask(activity, activity.handler)
					.execute(new String[] { activity.otaUpgradeInfo.fwurl });
			break;
		case 2:
			// The local path is storageDir plus the text after the last slash, e.g. fwurl
			// "x/y/a.bin" gives storageDir + "a.bin"; with no slash the whole fwurl is used.
			UploadUpgradeFileTask task = new UploadUpgradeFileTask(
					activity,
					AppConfig.serverUrl + "/cgi-bin/SysUpgrade",
					AppConfig.storageDir
							+ activity.otaUpgradeInfo.fwurl
									.substring(activity.otaUpgradeInfo.fwurl
											.lastIndexOf("/") + 1),
					activity.handler);
			task.execute();
			break;
		}
	}
}
