/*
 * Confirm action of the connect dialog: asks the page's callback to connect to selectedAp, the
 * access point built from the last clicked entry.
 */
package com.pelrevex.view;

import xm.view.dialog.ChoiceDialog;

final class WirelessConnectConfirmListener implements ChoiceDialog.ConfirmListener {
    final WirelessScanChildViewofFlipper flipper;

    WirelessConnectConfirmListener(WirelessScanChildViewofFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public final void onConfirm() {
        flipper.callback.onConnect(flipper.selectedAp);
    }
}
