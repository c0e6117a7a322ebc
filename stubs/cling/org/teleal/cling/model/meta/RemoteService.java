/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a service of a device on the network, with its control and event URLs */
package org.teleal.cling.model.meta;

import java.net.URL;

import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.ServiceType;

public class RemoteService extends Service<RemoteDevice, RemoteService> {
    private final URL descriptorURL;
    private final URL controlURL;
    private final URL eventSubscriptionURL;

    public RemoteService(ServiceType serviceType, ServiceId serviceId, URL descriptorURL, URL controlURL,
            URL eventSubscriptionURL) {
        super(serviceType, serviceId);
        this.descriptorURL = descriptorURL;
        this.controlURL = controlURL;
        this.eventSubscriptionURL = eventSubscriptionURL;
    }

    public URL getDescriptorURL() {
        return descriptorURL;
    }

    public URL getControlURL() {
        return controlURL;
    }

    public URL getEventSubscriptionURL() {
        return eventSubscriptionURL;
    }
}
