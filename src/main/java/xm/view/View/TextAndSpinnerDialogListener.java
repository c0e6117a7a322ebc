/*
 * Hands the index of the tapped row to the TextAndSpinner as its selection, then closes the
 * dialog.
 */
package xm.view.View;

import android.content.DialogInterface;

final class TextAndSpinnerDialogListener implements DialogInterface.OnClickListener {
	final TextAndSpinner spinner;

	TextAndSpinnerDialogListener(TextAndSpinner spinner) {
		this.spinner = spinner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.spinner.setSelectedIndex(which);
		dialog.dismiss();
	}
}
