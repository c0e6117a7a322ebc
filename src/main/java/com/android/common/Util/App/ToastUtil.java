package com.android.common.Util.App;

import android.app.Activity;
import android.widget.Toast;

import com.android.common.app.config.AppConfig;

/**
 * Shows a short toast over AppConfig.activity, from any thread; nothing shows while it is unset.
 */
public final class ToastUtil {

	public static void show(final String text) {
		final Activity activity = AppConfig.activity;
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
