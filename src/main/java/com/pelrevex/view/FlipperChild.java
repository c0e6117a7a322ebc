/*
 * Contract for flipper pages that expose a switch and can turn it off.
 */
package com.pelrevex.view;

public interface FlipperChild {
    boolean isSwitchOn();

    void turnOff();
}
