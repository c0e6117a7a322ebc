/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: whether a DIDL-Lite object can be written */
package org.teleal.cling.support.model;

public enum WriteStatus {
    WRITABLE, NOT_WRITABLE, UNKNOWN, MIXED
}
