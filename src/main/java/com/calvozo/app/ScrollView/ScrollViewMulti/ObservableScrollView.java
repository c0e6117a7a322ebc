/*
 * Reports each scroll change to one optional listener, passing the view and the new x and y
 * offsets.
 */
package com.calvozo.app.ScrollView.ScrollViewMulti;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its ScrollListener each new scroll offset.
 */
public class ObservableScrollView extends ScrollView {
	private ScrollListener scrollListener;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The ScrollView's own handling runs before the listener hears of the change.
		super.onScrollChanged(x, y, oldx, oldy);
		// Without a listener the scroll change goes nowhere else.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, x, y);
		}
	}
}
