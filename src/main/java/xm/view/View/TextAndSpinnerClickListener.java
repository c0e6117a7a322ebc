package xm.view.View;

import android.view.View;

/**
 * A tap on the cell opens its choice dialog, which only shows once items are set.
 */
final class TextAndSpinnerClickListener implements View.OnClickListener {

	final TextAndSpinner spinner;

	TextAndSpinnerClickListener(TextAndSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public final void onClick(View v) {
		TextAndSpinner.showChoiceDialog(this.spinner);
	}
}
