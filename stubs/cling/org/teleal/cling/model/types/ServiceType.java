/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a service type, urn:NAMESPACE:service:TYPE:VERSION */
package org.teleal.cling.model.types;

public class ServiceType {
    private final String namespace;
    private final String type;
    private final int version;

    public ServiceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    /** Reads "urn:schemas-upnp-org:service:AVTransport:1". */
    public static ServiceType valueOf(String text) {
        String[] parts = text.split(":");
        return new ServiceType(parts[1], parts[3], parts.length > 4 ? Integer.parseInt(parts[4].trim()) : 1);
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

    /** Same namespace and type, and a version at least the one asked for. */
    public boolean implementsVersion(ServiceType that) {
        return namespace.equals(that.namespace) && type.equals(that.type) && version >= that.version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServiceType && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":service:" + type + ":" + version;
    }
}
