/*
 * Dialog click listener that only writes an info log under the SettingUpgrade tag; it starts no
 * upload and changes no state.
 */
package com.weltalor.setting;

import android.content.DialogInterface;
import android.util.Log;

final class UpgradeCancelListener implements
		DialogInterface.OnClickListener {
	final SettingUpgrade upgrade;

	UpgradeCancelListener(SettingUpgrade upgrade) {
		this.upgrade = upgrade;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Log.i("SettingUpgrade", "UPGRADE CANCLE");
	}
}
