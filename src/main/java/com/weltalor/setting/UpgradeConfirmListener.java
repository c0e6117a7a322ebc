/*
 * On confirmation, logs and then starts UploadUpgradeFileTask to upload the file at
 * upgrade.filePath to the SysUpgrade CGI path under AppConfig.serverUrl, giving the task
 * upgrade.handler.
 */
package com.weltalor.setting;

import android.content.DialogInterface;
import android.util.Log;

import com.weltalor.config.AppConfig;
import com.weltalor.setting.upload.UploadUpgradeFileTask;

final class UpgradeConfirmListener implements
		DialogInterface.OnClickListener {

	final SettingUpgrade upgrade;

	UpgradeConfirmListener(SettingUpgrade upgrade) {
		this.upgrade = upgrade;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Log.i("SettingUpgrade", "UPGRADE SURE");
		// filePath is read here, at click time, so it must have been chosen before the dialog was
		// confirmed.
		UploadUpgradeFileTask task = new UploadUpgradeFileTask(upgrade,
				AppConfig.serverUrl + "/cgi-bin/SysUpgrade", upgrade.filePath,
				upgrade.handler);
		task.execute();
	}
}
