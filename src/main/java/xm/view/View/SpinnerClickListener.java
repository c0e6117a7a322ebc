/*
 * Click listener bound to one Spinner. It logs a debug line and calls Spinner.showChoiceDialog,
 * which opens nothing unless a valid selection exists.
 */
package xm.view.View;

import android.view.View;

import xm.android.util.Logger;

final class SpinnerClickListener implements View.OnClickListener {
   
    final Spinner spinner;

    SpinnerClickListener(Spinner spinner) {
        this.spinner = spinner;
    }

	@Override
	public final void onClick(View v) {
		Logger.logDebug("test", "dddddddd");
		Spinner.showChoiceDialog(this.spinner);
	}
}
