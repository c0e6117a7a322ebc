/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: what a Browse asks for */
package org.teleal.cling.support.model;

public enum BrowseFlag {
    METADATA("BrowseMetadata"), DIRECT_CHILDREN("BrowseDirectChildren");

    private final String protocolString;

    BrowseFlag(String protocolString) {
        this.protocolString = protocolString;
    }

    public static BrowseFlag valueOrNullOf(String text) {
        for (BrowseFlag flag : values()) {
            if (flag.protocolString.equals(text)) {
                return flag;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return protocolString;
    }
}
