/*
 * TextView that always reports itself focused, so behaviour that depends on focus, such as marquee
 * scrolling, runs without real focus.
 */
package com.calvozo.app.View.TextView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
	public MarqueeTextView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	//必须要重写
	@Override
	public boolean isFocused(){
		// Returning true unconditionally hides the real focus state from every caller that asks.
		return true;
	}
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect){
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
}
