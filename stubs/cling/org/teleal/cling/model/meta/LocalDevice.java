/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a device this app offers itself */
package org.teleal.cling.model.meta;

import org.teleal.cling.model.ValidationException;
import org.teleal.cling.model.types.DeviceType;

public class LocalDevice extends Device<DeviceIdentity, LocalDevice, LocalService> {

    public LocalDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details, LocalService service)
            throws ValidationException {
        super(identity, type, details, new LocalService[] {service});
        if (identity == null || type == null || details == null || service == null) {
            throw new ValidationException("a local device needs an identity, a type, details and a service");
        }
    }
}
