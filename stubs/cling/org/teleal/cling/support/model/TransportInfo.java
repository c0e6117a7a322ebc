/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a renderer's transport state (GetTransportInfo) */
package org.teleal.cling.support.model;

public class TransportInfo {
    private final TransportState currentTransportState;
    private final String currentTransportStatus;

    public TransportInfo(String state, String status) {
        this.currentTransportState = TransportState.valueOrCustomOf(state);
        this.currentTransportStatus = status;
    }

    public TransportState getCurrentTransportState() {
        return currentTransportState;
    }

    public String getCurrentTransportStatus() {
        return currentTransportStatus;
    }
}
