/*
 * Runnable passed to runOnUiThread so that showUpgradeConfirm runs on SettingUpgrade's UI thread.
 */
package com.weltalor.setting;

final class UpgradeClickRunnable implements Runnable {
	final UpgradeClickListener clickListener;

	UpgradeClickRunnable(UpgradeClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		clickListener.upgrade.showUpgradeConfirm();
	}
}
