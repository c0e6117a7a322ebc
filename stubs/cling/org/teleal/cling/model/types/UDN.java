/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a unique device name, uuid:IDENTIFIER */
package org.teleal.cling.model.types;

import java.net.InetAddress;
import java.util.UUID;

public class UDN {
    private final String identifier;

    public UDN(String identifier) {
        this.identifier = identifier.startsWith("uuid:") ? identifier.substring(5) : identifier;
    }

    /** The same identifier each time for the same salt on the same machine. */
    public static UDN uniqueSystemIdentifier(String salt) {
        String host;
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            host = "localhost";
        }
        return new UDN(UUID.nameUUIDFromBytes((salt + "@" + host).getBytes()).toString());
    }

    public String getIdentifierString() {
        return identifier;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && identifier.equals(((UDN) o).identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    public String toString() {
        return "uuid:" + identifier;
    }
}
