/*
 * Follows the finger with the SwitchBox cursor, moving it by the change in raw screen x since the
 * last event and laying it out at once. On release, SwitchBox.settleCursor finishes the switch.
 */
package xm.view.View;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the cursor inside the container; on release the switch settles to the nearer side.
 */
final class CursorTouchListener implements View.OnTouchListener {
	final SwitchBox box;
	private int lastX;

	CursorTouchListener(SwitchBox box) {
		this.box = box;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			int width = box.cursorRight - box.cursorLeft;
			int left = box.cursorLeft + (int) event.getRawX() - lastX;
			// Keeps the cursor inside the bounds inset by margin: with bounds 0 and 200, margin 4
			// and width 80, left stays within 4..116.
			left = Math.max(box.leftBound + box.margin, Math.min(left, box.rightBound - box.margin - width));
			lastX = (int) event.getRawX();
			box.cursorLeft = left;
			box.cursorRight = left + width;
			box.cursor.layout(box.cursorLeft, box.cursorTop, box.cursorRight, box.cursorBottom);
			break;
		case MotionEvent.ACTION_UP:
			SwitchBox.settleCursor(box);
			break;
		}
		return true;
	}
}
