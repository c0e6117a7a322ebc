/*
 * Closes the activity with its animation after setting its result code to 0, so the caller
 * receives 0.
 */
package com.weltalor.setting;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final SettingBaseActivity activity;

	CancelClickListener(SettingBaseActivity settingbaseActivity) {
		activity = settingbaseActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(0);
		activity.closeWithAnimation();
	}
}
