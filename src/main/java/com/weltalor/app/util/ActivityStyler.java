package com.weltalor.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.widget.Toast;

import com.weltalor.app.R;

/**
 * The window set-up of the music screens (no title bar, their own header), called before their
 * content is set, and their short messages.
 */
public final class ActivityStyler {

	public static void applyStyle(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static void apply(Activity activity) {
		applyStyle(activity);
	}

	public static void applyBackground(Activity activity) {
		applyStyle(activity);
		activity.getWindow().setBackgroundDrawableResource(R.color.window_bg);
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
