/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the units of a Seek */
package org.teleal.cling.support.model;

public enum SeekMode {
    TRACK_NR, ABS_TIME, REL_TIME
}
