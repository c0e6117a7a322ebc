/*
 * A ScrollView that, once scrolled to its top or bottom, drags its first child along with the
 * finger and springs it back when the finger lifts. onFinishInflate captures that child.
 * onTouchEvent scrolls by each move's delta; at either end it also shifts the child's layout by
 * that delta, first saving its bounds. On ACTION_UP it animates the child back, restores the saved
 * bounds and clears them. Every event still reaches ScrollView's own handling afterwards.
 */
package xm.view.ScrollView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ElasticScrollView extends ScrollView {

	private View content;
	private Rect originalBounds = new Rect();
	private float lastY;

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			content = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (content == null) {
			return super.onTouchEvent(ev);
		}

		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			lastY = ev.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float nowY = ev.getY();
			// Positive when the finger moves up; e.g. lastY 300 and nowY 280 give 20, scrolling 20
			// px toward the bottom.
			int deltaY = (int) (lastY - nowY);

			scrollBy(0, deltaY);
			lastY = nowY;

			// 判断是否滚到顶部或底部
			int offset = content.getMeasuredHeight() - getHeight();
			// The offset computed above is the child's height minus the view's height, the largest
			// scrollY, so these tests detect either end.
			int scrollY = getScrollY();
			if (scrollY == 0 || scrollY == offset) {
				// Saved only once per drag, so repeated shifts do not overwrite the resting
				// position.
				if (originalBounds.isEmpty()) {
					originalBounds.set(content.getLeft(), content.getTop(),
							content.getRight(), content.getBottom());
				}
				content.layout(content.getLeft(), content.getTop() - deltaY,
						content.getRight(), content.getBottom() - deltaY);
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			// 手指松开时回弹
			if (!originalBounds.isEmpty()) {  
				TranslateAnimation anim = new TranslateAnimation(0, 0, content.getTop(), originalBounds.top);  
				anim.setDuration(200);  
				content.startAnimation(anim);  
				// The layout is restored at once while the animation plays; emptying the bounds
				// marks that no bounce is pending for the next gesture.
				content.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);  
				originalBounds.setEmpty();  
			}  
			break;
		}
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
