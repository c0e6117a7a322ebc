/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a service id, urn:NAMESPACE:serviceId:ID */
package org.teleal.cling.model.types;

/**
 * valueOf takes the second and fourth colon parts, or puts shorter text whole under upnp-org;
 * equality compares the urn text.
 */
public class ServiceId {
    private final String namespace;
    private final String id;

    public ServiceId(String namespace, String id) {
        this.namespace = namespace;
        this.id = id;
    }

    /** Reads "urn:upnp-org:serviceId:AVTransport". */
    public static ServiceId valueOf(String text) {
        String[] parts = text.split(":");
        return parts.length >= 4 ? new ServiceId(parts[1], parts[3]) : new ServiceId("upnp-org", text);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServiceId && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":serviceId:" + id;
    }
}
