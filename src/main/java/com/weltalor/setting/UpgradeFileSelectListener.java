/*
 * Opens FileSelectActivity for a result with request code 0, so SettingUpgrade receives the chosen
 * file in onActivityResult under that code.
 */
package com.weltalor.setting;

import android.content.Intent;
import android.view.View;

import com.pelrevex.FileSelect.FileSelectActivity;

final class UpgradeFileSelectListener implements View.OnClickListener {
	final SettingUpgrade upgrade;

	UpgradeFileSelectListener(SettingUpgrade upgrade) {
		this.upgrade = upgrade;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(upgrade,
				FileSelectActivity.class);
		upgrade.startActivityForResult(intent, 0);
	}
}
