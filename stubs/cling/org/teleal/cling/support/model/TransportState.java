/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the transport states of AVTransport */
package org.teleal.cling.support.model;

public enum TransportState {
    STOPPED, PLAYING, TRANSITIONING, PAUSED_PLAYBACK, PAUSED_RECORDING, RECORDING, NO_MEDIA_PRESENT, CUSTOM;

    /** A state this enum doesn't name is CUSTOM. */
    public static TransportState valueOrCustomOf(String text) {
        for (TransportState state : values()) {
            if (state.name().equals(text)) {
                return state;
            }
        }
        return CUSTOM;
    }
}
