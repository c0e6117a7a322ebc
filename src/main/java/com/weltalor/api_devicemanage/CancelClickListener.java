/*
 * Dismisses the owning device selection window when its cancel button is clicked, and does nothing
 * if the window is already closed.
 */
package com.weltalor.api_devicemanage;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final DeviceSelectWindow2 window;
    CancelClickListener(DeviceSelectWindow2 window) {
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
