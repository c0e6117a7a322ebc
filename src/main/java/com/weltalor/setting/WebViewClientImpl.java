/*
 * Loads each clicked URL into the same view and returns true so the WebView does not handle it
 * itself.
 */
package com.weltalor.setting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewClientImpl extends WebViewClient {
	final WebSet webSet;

	WebViewClientImpl(WebSet webSet) {
		this.webSet = webSet;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
