/*
 * When the switch turns on, shows the flipper's status container and calls disableOtherService on
 * the flipper; turning it off only hides the container without calling disableOtherService.
 */
package com.pelrevex.view;

import android.view.View;

import xm.view.View.SwitchBox;

final class FTPSwitchListener implements SwitchBox.OnSwitchChangeListener {
    final FTPChildViewofFlipper flipper;

    FTPSwitchListener(FTPChildViewofFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public final void onChanged(boolean result) {
        if (result) {
            flipper.statusContainer.setVisibility(View.VISIBLE);
            flipper.disableOtherService();
        } else {
            flipper.statusContainer.setVisibility(View.GONE);
        }
    }
}
