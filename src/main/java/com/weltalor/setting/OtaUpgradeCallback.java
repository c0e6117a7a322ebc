/*
 * Turns the OTA upgrade check into user feedback. A failed task shows an OTA failure toast;
 * otherwise the OtaUpgrade status picks the path: success_fwUpgrade stores the info and asks to
 * upgrade, error_version reports the latest version, nothing reports a connection problem, and a
 * null record or any other status reports no online update support.
 */
package com.weltalor.setting;

import android.widget.Toast;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.ProgressUploadTask;
import com.pelrevex.WebSetting.WebSettingGateway;

final class OtaUpgradeCallback implements ProgressUploadTask.ResultCallback {
	final NewSettingActivity activity;

	OtaUpgradeCallback(NewSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(boolean result, WebSettingGateway wsg) {
		if (result) {
			if (wsg.getOtaUpgrade() == null) {
				Toast.makeText(
						activity.context,
						activity.getString(R.string.setting_getotaupgrade_no_support_online_update),
						Toast.LENGTH_LONG).show();
			} else if (wsg.getOtaUpgrade().status.equals("success_fwUpgrade")) {
				// Stored before the dialog opens because UpgradeDialogListener reads
				// otaUpgradeInfo.fwurl when the user confirms.
				activity.otaUpgradeInfo = wsg.getOtaUpgrade();
				activity.showUpgradeDialog(
						activity.context.getResources().getString(
								R.string.setting_remote_upgrade_ask),
						activity.otaUpgradeInfo.updatecontent, 1);
			} else if (wsg.getOtaUpgrade().status.equals("error_version")) {
				Toast.makeText(
						activity.context,
						activity.getString(R.string.setting_getotaupgrade_is_the_latest_version),
						Toast.LENGTH_LONG).show();
			} else if (wsg.getOtaUpgrade().status.equals("nothing")) {
				// With status nothing, a remoteAPInfo status of "0" picks the server-access
				// message; a null remoteAPInfo or any other status picks the no-external-network
				// message.
				if (activity.remoteAPInfo != null
						&& activity.remoteAPInfo.status.equals("0")) {
					Toast.makeText(
							activity.context,
							activity.getString(R.string.setting_getotaupgrade_server_access_fails),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							activity.context,
							activity.getString(R.string.setting_getotaupgrade_no_connect_extnet),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(
						activity.context,
						activity.getString(R.string.setting_getotaupgrade_no_support_online_update),
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(
					activity.context,
					activity.getString(R.string.setting_getotaupgrade_OTAUpgrade_fails),
					Toast.LENGTH_LONG).show();
		}
	}
}
