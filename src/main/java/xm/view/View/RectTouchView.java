/*
 * Custom View that draws an array of rectangles and, acting as a touch listener, decides which
 * touches to consume. Move events are always consumed. Other events are consumed only when they
 * fall outside the bounds rectangle, and all of them are consumed while bounds is null. rects,
 * paint and bounds start as null.
 */
package xm.view.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import xm.android.util.Logger;

public final class RectTouchView extends View implements View.OnTouchListener {
	private Context context;
	private Rect[] rects;
	private Paint paint;
	private Rect bounds;

	public RectTouchView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected final void onDraw(Canvas canvas) {

		// When rects is null nothing is drawn; otherwise each rectangle is drawn in array order
		// with the same paint.
		if (rects != null) {
			int i = 0;
			while (true) {
				if (i < rects.length) {
					
						canvas.drawRect(rects[i], paint);
						
						i = i + 1;
				}
				else {
					break;
				}
			}
		}

	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;
		Logger.logInfo("onTouch", "onTouch  ");
		Logger.logInfo("onTouch", "event.getAction() = " + event.getAction());
		Logger.logInfo("onTouch", "getX() = " + event.getX()+";getY() =" +event.getY());//获取到的是相对于控件本身的坐标
		Logger.logInfo("onTouch", "getLeft() = " + v.getLeft()+";getTop() =" +v.getTop());

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			ret = true;
		}
		else
		{
			// getX and getY are relative to the touched view, so bounds must be in that view's
			// local coordinates; all four edges count as inside.
			if ((bounds != null) && (event.getX() >= bounds.left) && (event.getX() <= bounds.right)
					&& (event.getY() >= bounds.top) && (event.getY() <= bounds.bottom)) {
				ret = false;
			} else {
				ret = true;
			}
		}
		return ret;
	}
}
