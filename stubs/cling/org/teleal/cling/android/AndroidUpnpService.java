/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: what the UPnP service's binder offers */
package org.teleal.cling.android;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;

public interface AndroidUpnpService {

    Registry getRegistry();

    ControlPoint getControlPoint();
}
