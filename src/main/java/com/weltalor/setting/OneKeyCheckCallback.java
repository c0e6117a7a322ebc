/*
 * Opens NewSettingOneKeyCheckActivity only when the upload task succeeded and the gateway's status
 * flag code is the string "true"; every other outcome shows the same not-supported toast.
 */
package com.weltalor.setting;

import android.widget.Toast;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.ProgressUploadTask;
import com.pelrevex.WebSetting.WebSettingGateway;

final class OneKeyCheckCallback implements ProgressUploadTask.ResultCallback {
	final NewSettingActivity activity;

	OneKeyCheckCallback(NewSettingActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onResult(boolean result, WebSettingGateway wsg) {
		if (result) {
			// The getStatusFlag null check runs first and "true".equals tolerates a null code, so
			// a missing flag or code falls through to the toast.
			if (wsg.getStatusFlag() != null
					&& "true".equals(wsg.getStatusFlag().code)) {
				NewSettingActivity.openActivity(activity, NewSettingOneKeyCheckActivity.class);
			}else{
				Toast.makeText(
						activity.context,
						activity.getString(R.string.setting_onekeycheck_not_support),
						Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(
					activity.context,
					activity.getString(R.string.setting_onekeycheck_not_support),
					Toast.LENGTH_LONG).show();
		}
	}
}
