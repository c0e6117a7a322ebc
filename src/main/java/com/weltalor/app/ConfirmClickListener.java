package com.weltalor.app;

import android.content.DialogInterface;

/**
 * Ignores which button was pressed and forwards every click to goHome, which exits.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final MainActivity_two activity;

    ConfirmClickListener(MainActivity_two mainActivity_two) {
        this.activity = mainActivity_two;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.goHome();
    }
}
