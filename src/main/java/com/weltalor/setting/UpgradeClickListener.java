/*
 * Upgrade button listener: with a firmware file path set, it shows the upgrade confirmation
 * through UpgradeClickRunnable on the UI thread; with none, it shows the upgrade error toast.
 */
package com.weltalor.setting;

import android.view.View;
import android.widget.Toast;

import com.weltalor.app.R;

final class UpgradeClickListener implements View.OnClickListener {
	final SettingUpgrade upgrade;

	UpgradeClickListener(SettingUpgrade upgrade) {
		this.upgrade = upgrade;
	}

	@Override
	public final void onClick(View v) {
		if (upgrade.filePath != null) {
			upgrade.runOnUiThread(new UpgradeClickRunnable(this));
		} else {
			Toast.makeText(
					upgrade.context,
					R.string.setting_upgrade_error_message,
					Toast.LENGTH_LONG).show();
		}
	}
}
