/*
 * Callback that receives a scroll view and the new x and y positions it has scrolled to.
 */
package com.calvozo.app.ScrollView.ScrollViewMulti;

public interface ScrollListener {
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y);
}
