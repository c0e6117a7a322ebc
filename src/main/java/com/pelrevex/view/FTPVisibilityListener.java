/*
 * Maps the switch state inversely onto the anonymous container: switch on sets it GONE, switch off
 * shows it, so its fields are offered only while the switch is off.
 */
package com.pelrevex.view;

import android.view.View;

import xm.view.View.SwitchBox;

final class FTPVisibilityListener implements SwitchBox.OnSwitchChangeListener {
    final FTPChildViewofFlipper flipper;

    FTPVisibilityListener(FTPChildViewofFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public final void onChanged(boolean result) {
        if (result) {
            flipper.anonymousContainer.setVisibility(View.GONE);
        } else {
            flipper.anonymousContainer.setVisibility(View.VISIBLE);
        }
    }
}
