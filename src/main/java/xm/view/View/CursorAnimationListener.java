package xm.view.View;

import android.view.animation.Animation;

/**
 * At the end of the slide the cursor box moves by the slid distance, the state follows the
 * direction, and the listener hears of a real change.
 */
final class CursorAnimationListener implements Animation.AnimationListener {
	final SwitchBox box;
	final int movePixel;

	CursorAnimationListener(SwitchBox box, int movePixel) {
		this.box = box;
		this.movePixel = movePixel;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		box.cursor.clearAnimation();
		box.checked = (box.direction == 1);
		int shift = box.checked ? -movePixel : movePixel;
		box.cursorLeft += shift;
		box.cursorRight += shift;
		if (box.changing && box.listener != null) {
			box.listener.onChanged(box.checked);
		}
		box.updateTextColors();
		box.handler.sendEmptyMessage(100);
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
