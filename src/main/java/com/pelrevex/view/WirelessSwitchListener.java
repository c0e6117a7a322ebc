/*
 * Turns each switch change into a request: builds a new Client whose enable is "ON" or "OFF" to
 * match the switch, passes it to the page's onClientSwitch, and ignores the returned boolean.
 */
package com.pelrevex.view;

import com.android.common.webdav.WebSetting.datastructures.Client;

import xm.view.View.SwitchBox;

final class WirelessSwitchListener implements SwitchBox.OnSwitchChangeListener {
    final WirelessScanChildViewofFlipper flipper;

    WirelessSwitchListener(WirelessScanChildViewofFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public final void onChanged(boolean result) {
        Client client = new Client();
        if (result) {
            client.enable = "ON";
            flipper.callback.onClientSwitch(client);
        } else {
            client.enable = "OFF";
            flipper.callback.onClientSwitch(client);
        }
    }
}
