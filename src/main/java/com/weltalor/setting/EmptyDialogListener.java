/*
 * Dialog click listener whose onClick does nothing; it holds the activity reference but never
 * reads it.
 */
package com.weltalor.setting;

import android.content.DialogInterface;

final class EmptyDialogListener implements DialogInterface.OnClickListener {

	final NewSettingActivity activity;

	EmptyDialogListener(NewSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
