/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: why a subscription ended */
package org.teleal.cling.model.gena;

public enum CancelReason {
    RENEWAL_FAILED, DEVICE_WAS_REMOVED
}
