/*
 * Click listener that closes the WebSet activity by calling its finish().
 */
package com.weltalor.setting;

import android.view.View;

final class WebCloseListener implements View.OnClickListener {
	final WebSet webSet;

	WebCloseListener(WebSet webSet) {
		this.webSet = webSet;
	}

	@Override
	public final void onClick(View v) {
		webSet.finish();
	}
}
