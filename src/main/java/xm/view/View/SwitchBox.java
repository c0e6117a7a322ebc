/*
 * Two-state toggle built from the switchbox layout. A cursor image sits at the left or right edge
 * of a slider container, and the true/false labels are colored black for the active side and white
 * for the other. onLayout records the container and cursor edges, then layoutCursor snaps the
 * cursor to the side that matches checked. A tap on the view runs animateTo, which slides the
 * cursor with a 100 ms TranslateAnimation handed to a CursorAnimationListener along with the pixel
 * distance. Touches on the cursor go to a CursorTouchListener. setChecked changes state at once,
 * notifies the listener and snaps the cursor.
 */
package xm.view.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sharelibrary.R;

@SuppressLint("Instantiatable")
public class SwitchBox extends LinearLayout implements View.OnClickListener {
	private RelativeLayout sliderContainer;
	private TextView textTrue;
	private TextView textFalse;
	ImageView cursor;
	int leftBound;
	int rightBound;
	int cursorLeft;
	int cursorTop;
	int cursorRight;
	int cursorBottom;
	/**
	 * Starts as true, so the cursor sits at the left edge until the state changes.
	 */
	boolean checked = true;
	/**
	 * True only while an animation heads to a state different from checked.
	 */
	boolean changing = false;
	/**
	 * Gap in pixels kept between the cursor and each container edge.
	 */
	int margin = 1;
	private Animation animation;
	/**
	 * 1 means moving toward the checked (left) side, and 2 means the unchecked (right) side.
	 */
	int direction = 1;
	private Context context;
	Handler handler = new SwitchBoxHandler(this);
	OnSwitchChangeListener listener;
	
	public SwitchBox(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public SwitchBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as root, the layout's contents are attached here and the call returns this, so
		// the click listener covers the whole switch and onClick's v == this test passes.
		View view = inflater.inflate(R.layout.switchbox, this);
		view.setOnClickListener(this);
		sliderContainer = (RelativeLayout) view.findViewById(R.id.sv_container);
		textTrue = (TextView) view.findViewById(R.id.switch_text_true);
		textFalse = (TextView) view.findViewById(R.id.switch_text_false);

		updateTextColors();

		cursor = (ImageView) view.findViewById(R.id.iv_switch_cursor);
		cursor.setClickable(false);
		cursor.setOnTouchListener(new CursorTouchListener(this));
	}

	final void animateTo(boolean checkeded) {
		// animateTo itself never changes checked; it only records whether the move crosses states.
		if (this.checked != checkeded)
		{
			this.changing = true;
		}
		else
		{
			this.changing = false;
		}
		if (checkeded) {
			direction = 1;
		} else {
			direction = 2;
		}
		animation = null;
		int movePixel = 0;
		if (direction == 1) {
			// Distance from the cursor's left edge to its leftmost spot, negated to move left.
			// Example: leftBound 0, margin 1 and cursorLeft 41 give 40, translated by -40.
			movePixel = cursorLeft - leftBound - margin;
			animation = new TranslateAnimation(0.0f, -movePixel, 0.0f, 0.0f);
		} else {
			// Distance to the rightmost spot. Example: rightBound 100, margin 1 and cursorRight 59
			// give 40 to the right.
			movePixel = (rightBound - margin) - cursorRight;
			animation = new TranslateAnimation(0.0f, movePixel, 0.0f, 0.0f);
		}
		// A TranslateAnimation moves only what is drawn, not the view's layout bounds, so the
		// cursor's real position has to be set afterwards with layout.
		animation.setDuration(100);
		animation.setInterpolator(new LinearInterpolator());
		animation.setAnimationListener(new CursorAnimationListener(this, movePixel));
		cursor.startAnimation(animation);
	}

	final void updateTextColors() {
		if (this.checked) {
			textTrue.setTextColor(Color.BLACK);
			textFalse.setTextColor(Color.WHITE);
		} else {
			textTrue.setTextColor(Color.WHITE);
			textFalse.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Derives both horizontal edges from checked and the current cursor width, while top and
	 * bottom keep the values captured in onLayout. It needs a laid-out cursor, because the width
	 * is 0 before layout.
	 */
	private void layoutCursor() {
		if (checked) {
			cursorLeft = leftBound + margin;
			cursorRight = leftBound + margin + cursor.getWidth();
		} else {
			cursorLeft = rightBound - margin - cursor.getWidth();
			cursorRight = rightBound - margin;
		}
		cursor.layout(cursorLeft, cursorTop, cursorRight, cursorBottom);
	}

	/** Slides the cursor to the checked side when its center is within half the container width, else to the other side. */
	static void settleCursor(SwitchBox box) {
		// Example: bounds 0 to 100 give a half width of 50, and a cursor spanning 10 to 50 has its
		// center at 30, which is 50 or less, so animateTo(true) runs.
		float halfWidth = (float) ((box.rightBound - box.leftBound) / 2.0);
		if ((float) ((box.cursorRight - box.cursorLeft) / 2.0) + box.cursorLeft <= halfWidth) {
			box.animateTo(true);
		} else {
			box.animateTo(false);
		}
	}

	public final void applyTextAppearance(Context context, int resid) {
		textTrue.setTextAppearance(context, resid);
		textFalse.setTextAppearance(context, resid);
	}

	public final void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Only a real change notifies the listener and snaps the cursor, with no animation; the label
	 * colors are refreshed either way.
	 */
	public final void setChecked(boolean isChecked) {
		if (this.checked != isChecked)
		{
			this.checked = isChecked;
			if (this.listener != null)
			{
				this.listener.onChanged(isChecked);
			}
			this.layoutCursor();
		}
		this.updateTextColors();
	}

	public final boolean isChecked() {
		return this.checked;

	}

@Override
public void onClick(View v) {
	// The target is the opposite of the current state.
	if (v == this)
	{
			this.animateTo(!this.checked);
	}
}
	public interface OnSwitchChangeListener{
		void onChanged(boolean isChecked);
	}

@Override
protected void onLayout(boolean changed, int l, int t, int r, int b) {
	super.onLayout(changed, l, t, r, b);
	Log.i("test", "changed = " +changed + "l = "+l+"t = "+t+"r = "+r+"b = "+b);
	// Bounds are re-read on every layout pass, and layoutCursor then resets left and right, so
	// every pass snaps the cursor back to the side that matches checked.
	this.leftBound = sliderContainer.getLeft();
	this.rightBound = sliderContainer.getRight();
	cursorLeft = cursor.getLeft();
	cursorTop = cursor.getTop();
	cursorRight = cursor.getRight();
	cursorBottom = cursor.getBottom();
	this.layoutCursor();
	this.updateTextColors();
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	
	Log.i("test", "widthMeasureSpec = " + widthMeasureSpec+"heightMeasureSpec = " +heightMeasureSpec);
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
}
	
	
}
