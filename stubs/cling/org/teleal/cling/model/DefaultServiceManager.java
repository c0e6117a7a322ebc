/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the manager that makes a local service's implementation */
package org.teleal.cling.model;

import org.teleal.cling.model.meta.LocalService;

public class DefaultServiceManager<T> {
    private final LocalService<T> service;
    private final Class<T> serviceClass;
    private T implementation;

    public DefaultServiceManager(LocalService<T> service, Class<T> serviceClass) {
        this.service = service;
        this.serviceClass = serviceClass;
    }

    public LocalService<T> getService() {
        return service;
    }

    /** Made on first use with the class's no-argument constructor. */
    public synchronized T getImplementation() throws Exception {
        if (implementation == null) {
            implementation = serviceClass.getDeclaredConstructor().newInstance();
        }
        return implementation;
    }
}
