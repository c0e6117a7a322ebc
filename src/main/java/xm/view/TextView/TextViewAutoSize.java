/*
 * Shrinks a TextView's font until its text fits on one line across the view's width minus
 * horizontal padding. A private Paint copy is taken once at construction, together with the
 * starting text size as the upper bound, and is used to measure candidate sizes without touching
 * the paint that draws the text. Width changes in onSizeChanged and every edit in onTextChanged
 * both go through autoSize, which writes the chosen size back with setTextSize in pixels.
 */
package xm.view.TextView;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewAutoSize extends TextView{
	/**
	 * The Paint use for measuring text.
	 */
	private Paint paint;
	private Context context ;
	/**
	 * The max text size of this TextView.
	 */
	private float maxSize;

	/**
	 * The min text size of this TextView.
	 */
	private float minSize;

	/**
	 * Lower bound in pixels shared by every instance; init copies it into minSize.
	 */
	private static float minTextSize = 1;
	private static float maxLimit = 20;
	
	public TextViewAutoSize(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public TextViewAutoSize(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/** Measure the text and return its width */
	private int measureTextWidth(String text) {
		Rect bound = new Rect();
		paint.getTextBounds(text, 0, text.length(), bound);
		return bound.width();
	}

	private void init() {
		paint = new Paint();
		paint.set(this.getPaint());
		// The size at construction, which includes any size set in XML attributes, is the start of
		// each shrink search; nothing here raises it later.
		maxSize = this.getTextSize();
		Log.i("TextViewAutoSize","maxTextSize = " +maxSize );
		minSize = minTextSize;
		
	}

	/** Shrinks the text size step by step until the text fits the available width */
	private void autoSize(String text, int textWidth) {
		// The width is 0 before the first layout, for example when onTextChanged fires during
		// construction, so the search waits for a real width.
		if (textWidth <= 0)
			return;
		int targetWidth = textWidth - this.getPaddingLeft()
				- this.getPaddingRight();
		Log.i("TextViewAutoSize","getTextSize() = "+ this.getTextSize());
		Log.i("TextViewAutoSize","getTextSize() text = "+ text);
		Log.i("TextViewAutoSize","getTextSize() availableWidth = "+ targetWidth);
		Log.i("TextViewAutoSize","getTextSize() measureText(text) = "+ measureTextWidth(text));
		// Measures with the private paint, whose size is whatever the previous search left; only
		// when that overflows does a new search run.
		if (measureTextWidth(text) > targetWidth) {
			// Steps down 1 px from maxSize until the text fits or minSize is reached. Example:
			// maxSize 30 and the text first fits at 24, so the loop stops at 24 and the size
			// applied is 22, because two more pixels are taken off, never going below minSize.
			float size = maxSize;
			while (true) {
				paint.setTextSize(size);
				if (!(size > minSize) || measureTextWidth(text) <= targetWidth) {
					break;
				}
				size -= 1;
				if (size <= minSize) {
					size = minSize;
					break;
				}
			}
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size-2, minSize));
		} else {
			return;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only width matters, because the fit being checked is horizontal.
		if (w != oldw) {
			autoSize(this.getText().toString(), w);
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		autoSize(text.toString(), this.getWidth());
	}
}
