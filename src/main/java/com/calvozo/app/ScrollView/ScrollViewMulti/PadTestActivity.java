/*
 * Keeps two scroll views in step. onCreate inflates the layout, finds both views and registers
 * this activity as their listener. Each scroll that one view reports is then copied to the other
 * through scrollTo.
 */
package com.calvozo.app.ScrollView.ScrollViewMulti;

import android.app.Activity;
import android.os.Bundle;

public class PadTestActivity extends Activity implements ScrollListener{
	private ObservableScrollView leftScrollView = null;
	private ObservableScrollView rightScrollView = null;
	
	/**
	 * 同时滑动两个scrollView
	 */
	@Override
	public final void onScrollChanged(ObservableScrollView oView, int x, int y) {
		if(oView == leftScrollView)
			rightScrollView.scrollTo(x, y);
		else if(oView == rightScrollView)
			leftScrollView.scrollTo(x, y);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.weltalor.app.R.layout.pad_test);
		leftScrollView = (ObservableScrollView) findViewById(com.weltalor.app.R.id.sv_left);
		rightScrollView = (ObservableScrollView) findViewById(com.weltalor.app.R.id.sv_right);
		// Both listeners are registered only after both fields are assigned, because
		// onScrollChanged dereferences the partner view and would fail on a null one.
		leftScrollView.setScrollViewListener(this);
		rightScrollView.setScrollViewListener(this);
	}
}
