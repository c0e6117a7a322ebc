/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a device found on the network through its description URL */
package org.teleal.cling.model.meta;

import java.net.URL;

import org.teleal.cling.model.types.DeviceType;

public class RemoteDevice extends Device<DeviceIdentity, RemoteDevice, RemoteService> {
    private final URL descriptorURL;

    public RemoteDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details, RemoteService[] services,
            URL descriptorURL) {
        super(identity, type, details, services);
        this.descriptorURL = descriptorURL;
    }

    public URL getDescriptorURL() {
        return descriptorURL;
    }
}
