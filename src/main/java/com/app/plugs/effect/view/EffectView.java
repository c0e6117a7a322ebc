/*
 * ViewFlipper subclass that can be inflated from XML and holds a private flip index starting at
 * zero.
 */
package com.app.plugs.effect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class EffectView extends ViewFlipper{
	
	private int flipIndex = 0;

	
	public EffectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
