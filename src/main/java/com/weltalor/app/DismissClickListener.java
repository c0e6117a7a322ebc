/*
 * Ignores every dialog click: it keeps a reference to the activity, but onClick is empty, so
 * pressing the button runs no app code.
 */
package com.weltalor.app;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final MainActivity_two activity;

    DismissClickListener(MainActivity_two mainActivity_two) {
        this.activity = mainActivity_two;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
