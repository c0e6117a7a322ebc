/*
 * EffectView subclass that adds a private text size of 24 and otherwise inherits everything.
 */
package com.app.plugs.effect.view;

import android.content.Context;
import android.util.AttributeSet;

public class EffectTextView extends EffectView {
	
	private float textSize = 24f;
	
	public EffectTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
