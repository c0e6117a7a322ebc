/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a service type in the schemas-upnp-org namespace */
package org.teleal.cling.model.types;

public class UDAServiceType extends ServiceType {
    public UDAServiceType(String type) {
        this(type, 1);
    }

    public UDAServiceType(String type, int version) {
        super("schemas-upnp-org", type, version);
    }
}
