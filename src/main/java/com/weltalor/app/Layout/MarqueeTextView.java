/*
 * TextView whose isFocused always answers true, so focus-dependent drawing such as marquee
 * scrolling can run in every instance at once, not only in the one holding real focus.
 */
package com.weltalor.app.Layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint({"Instantiatable"})
public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MarqueeTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Reports focus whatever the real state is; onFocusChanged still passes real focus changes on
    // to TextView.
    public boolean isFocused() {
        return true;
    }

    protected void onFocusChanged(boolean onFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(onFocus, direction, previouslyFocusedRect);
    }
}
