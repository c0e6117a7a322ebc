/*
 * A RelativeLayout wrapping one ImageView that can bob vertically: startCycle runs an endless 8dp
 * translation on the whole layout, and hideCycle stops it and hides the layout.
 */
package xm.view.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CycleAnimation extends RelativeLayout {
	private static int stopMode = 0;
	private static int startMode = 1;
	private static int repeatMode = 2;
	private static int cycleDuration = 300;

	private boolean cycling = false;
	private ImageView imageView;

	public CycleAnimation(Context context) {
		super(context);
		initView(context);
	}

	public CycleAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CycleAnimation(Context context, AttributeSet attrs, int defstyle) {
		super(context, attrs, defstyle);
		initView(context);
	}

	private void initView(Context context) {
		this.imageView = new ImageView(context);
		// -2 is wrap-content for width and height, so the layout sizes to its image.
		setLayoutParams(new LayoutParams(-2, -2));
		addView(this.imageView);
	}

	public final void hideCycle() {
		// Clearing stops the infinite animation started by startCycle.
		clearAnimation();
		setVisibility(View.INVISIBLE);
	}

	/** Loops the image up and down without changing this view's visibility. */
	public final void startCycle() {
		// The 8dp offset is converted to pixels; at density 2.0 the view moves 16 pixels down.
		Animation animation = new TranslateAnimation(0, 0, 0, getResources().getDisplayMetrics().density * 8);
		animation.setDuration(cycleDuration);
		animation.setRepeatCount(Animation.INFINITE);
		// The value 2 equals Animation.REVERSE, so each repeat runs back up rather than jumping to
		// the start.
		animation.setRepeatMode(repeatMode);
		startAnimation(animation);
		this.cycling = true;
	}

	public final void setImageResId(int resId) {
		this.imageView.setImageResource(resId);
	}

}
