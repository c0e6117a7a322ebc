/*
 * Handles the OK button of OkProgressDialog: it logs under that dialog's tag, then dismisses the
 * static tracked dialog and clears the reference so the next create starts fresh.
 */
package com.android.weltalor.ui.dialog;

import android.util.Log;
import android.view.View;

final class OkClickListener implements View.OnClickListener {

    final OkProgressDialog dialog;

    OkClickListener(OkProgressDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        Log.d(dialog.tag, "btnOK click");
        if (OkProgressDialog.instance != null) {
            Log.d(dialog.tag, "customProgressDialog dismiss");
            OkProgressDialog.instance.dismiss();
            OkProgressDialog.instance = null;
        }
    }
}
