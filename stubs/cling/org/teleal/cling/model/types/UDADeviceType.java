/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a device type in the schemas-upnp-org namespace */
package org.teleal.cling.model.types;

public class UDADeviceType extends DeviceType {
    public UDADeviceType(String type, int version) {
        super("schemas-upnp-org", type, version);
    }
}
