/*
 * Drives SettingUpgrade's screen from messages on the looper it was created on: 101 shows the wait
 * dialog, 102 hides it and handles the upgrade request outcome, and 7 or 103 show downloadTask.
 */
package com.weltalor.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.weltalor.app.R;

final class UpgradeHandler extends Handler {
	final SettingUpgrade upgrade;

	UpgradeHandler(SettingUpgrade upgrade) {
		this.upgrade = upgrade;
	}

	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 101:
			if (!upgrade.waitDialog.isShowing())
				upgrade.waitDialog.show();
			break;
		case 102:
			if (upgrade.waitDialog.isShowing())
				upgrade.waitDialog.dismiss();
			int flag = msg.arg1;
			// On success, the seconds left come from the status flag's detail parsed as an
			// integer, e.g. "90" gives 90, or 160 when flag or detail is missing; message 103 then
			// shows downloadTask.
			if (flag == 0) {
				if (upgrade.webSettings.getStatusFlag() != null
						&& upgrade.webSettings.getStatusFlag().detail != null)
					upgrade.downloadTask.setSecondsLeft(Integer
							.parseInt(upgrade.webSettings.getStatusFlag().detail));
				else
					upgrade.downloadTask.setSecondsLeft(160);
				Message msg1 = new Message();
				msg1.what = 103;
				this.sendMessage(msg1);
			} else {
				// On failure, the status flag's code text is the toast if present, else the
				// generic upgrade error string.
				if (upgrade.webSettings.getStatusFlag() != null
						&& upgrade.webSettings.getStatusFlag().code != null) {
					Toast.makeText(upgrade.context,
							upgrade.webSettings.getStatusFlag().code,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(
							upgrade.context,
							R.string.setting_upgrade_error_message,
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case 7:
		case 103:
			// Any exception from show() is ignored, leaving the screen as it was.
			try {
				upgrade.downloadTask.show();
			} catch (Exception e) {

			}
			break;
		default:
			break;
		}
	}

}
