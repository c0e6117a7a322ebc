/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a device type, urn:NAMESPACE:device:TYPE:VERSION */
package org.teleal.cling.model.types;

public class DeviceType {
    private final String namespace;
    private final String type;
    private final int version;

    public DeviceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    /** Reads "urn:schemas-upnp-org:device:MediaRenderer:1". */
    public static DeviceType valueOf(String text) {
        String[] parts = text.split(":");
        // Malformed text fails here with an index or number error, not with Cling's
        // InvalidValueException.
        return new DeviceType(parts[1], parts[3], parts.length > 4 ? Integer.parseInt(parts[4].trim()) : 1);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":device:" + type + ":" + version;
    }
}
