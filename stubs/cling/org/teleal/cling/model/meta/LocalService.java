/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a service this app offers itself */
package org.teleal.cling.model.meta;

import org.teleal.cling.model.DefaultServiceManager;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.ServiceType;

public class LocalService<T> extends Service<LocalDevice, LocalService> {
    private DefaultServiceManager<T> manager;

    public LocalService(ServiceType serviceType, ServiceId serviceId) {
        super(serviceType, serviceId);
    }

    public void setManager(DefaultServiceManager<T> manager) {
        this.manager = manager;
    }

    public DefaultServiceManager<T> getManager() {
        return manager;
    }
}
