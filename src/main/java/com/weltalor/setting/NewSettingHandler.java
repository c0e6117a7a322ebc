/*
 * Dispatches messages posted to NewSettingActivity onto UI work: 0 and 1 set up the setting views,
 * 2 to 4 refresh the internet item, 5 switches to WebSet, and 6 and 7 show dialogs.
 */
package com.weltalor.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.weltalor.app.R;

final class NewSettingHandler extends Handler {
	final NewSettingActivity activity;

	NewSettingHandler(NewSettingActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			NewSettingActivity.initSettingViews(activity, true);
			break;
		case 1:
			NewSettingActivity.initSettingViews(activity, false);
			break;
		case 2:
		case 3:
		case 4:
			// msg.what itself is passed on, so 2 (remote AP), 3 (joined wired) and 4 select the
			// refresh; the device language is sent after each.
			activity.refreshInternetItem(msg.what);
			NewSettingActivity.sendDeviceLanguage(activity);
			break;
		case 5:
			Intent intent = new Intent(activity, WebSet.class);
			activity.startActivity(intent);
			// finish closes this activity so WebSet takes its place.
			activity.finish();
			break;
		case 6:
			activity.showUpgradeDialog(
					activity.context.getResources().getString(
							R.string.setting_remote_upgrade_ask), activity.context
							.getResources().getString(
									R.string.setting_remote_upgrade_message), 2);
			break;
		case 7:
			activity.showProgressDialog(5);
			break;
		default:
			break;
		}
	}
}
