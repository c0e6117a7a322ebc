/*
 * Shows the flipper's switch container while its SwitchBox is on, and sets it GONE while off so
 * the container takes no layout space.
 */
package com.pelrevex.view;

import android.view.View;

import xm.view.View.SwitchBox;

final class DMSSwitchListener implements SwitchBox.OnSwitchChangeListener {
    final DMSChildViewofFlipper flipper;

    DMSSwitchListener(DMSChildViewofFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public final void onChanged(boolean result) {
        if (result) {
            flipper.switchContainer.setVisibility(View.VISIBLE);
        } else {
            flipper.switchContainer.setVisibility(View.GONE);
        }
    }
}
