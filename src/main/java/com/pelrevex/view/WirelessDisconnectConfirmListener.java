/*
 * Confirm action of the disconnect dialog: calls onDisconnect on the page's callback and ignores
 * the boolean it returns.
 */
package com.pelrevex.view;

import xm.view.dialog.ChoiceDialog;

final class WirelessDisconnectConfirmListener implements ChoiceDialog.ConfirmListener {
    final WirelessScanChildViewofFlipper flipper;

    WirelessDisconnectConfirmListener(WirelessScanChildViewofFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public final void onConfirm() {
        flipper.callback.onDisconnect();
    }
}
