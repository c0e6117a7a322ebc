/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a service id in the upnp-org namespace */
package org.teleal.cling.model.types;

public class UDAServiceId extends ServiceId {
    public UDAServiceId(String id) {
        super("upnp-org", id);
    }
}
