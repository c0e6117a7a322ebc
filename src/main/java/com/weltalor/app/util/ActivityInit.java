package com.weltalor.app.util;

import android.app.Activity;

public final class ActivityInit {

	/** The same window set-up as ActivityStyler.applyStyle. */
	public static void init(Activity activity) {
		ActivityStyler.applyStyle(activity);
	}
}
