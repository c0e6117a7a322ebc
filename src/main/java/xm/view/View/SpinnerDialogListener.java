/*
 * Dialog listener bound to one Spinner. The tapped position indexes the same items array given to
 * ChoiceDialog and is passed to setSelectedIndex, which updates the index and the shown text; the
 * dialog is then dismissed.
 */
package xm.view.View;

import android.content.DialogInterface;

import xm.android.util.Logger;

final class SpinnerDialogListener implements DialogInterface.OnClickListener {
	 final Spinner spinner;
	  SpinnerDialogListener(Spinner spinner) {
          this.spinner = spinner;
      }
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		Logger.logDebug("test", "onClick which = " + arg1);
		this.spinner.setSelectedIndex(arg1);
		arg0.dismiss();
	}

}
