/*
 * Scales WebView load progress from 0 to 100 into the window progress range 0 to 10000, e.g. 45
 * becomes 4500.
 */
package com.weltalor.setting;

import android.webkit.WebView;

final class WebProgressClient extends WebSet.EmptyChromeClient {
	final WebSet webSet;

	WebProgressClient(WebSet outer, WebSet webSet) {
		outer.super();
		this.webSet = webSet;
	}

	public final void onProgressChanged(WebView view, int newProgress) {
		webSet.setProgress(newProgress * 100);
	}
}
