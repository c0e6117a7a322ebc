/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a service of a device: its type, id and actions */
package org.teleal.cling.model.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.ServiceType;

public abstract class Service<D extends Device, S extends Service> {
    private final ServiceType serviceType;
    private final ServiceId serviceId;
    private final Map<String, Action<S>> actions = new LinkedHashMap<String, Action<S>>();
    D device;

    protected Service(ServiceType serviceType, ServiceId serviceId) {
        this.serviceType = serviceType;
        this.serviceId = serviceId;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public ServiceId getServiceId() {
        return serviceId;
    }

    public D getDevice() {
        return device;
    }

    /**
     * Cling's Service takes its actions in the constructor and has no addAction; here they are
     * added afterwards, a later one replacing an earlier one of the same name.
     */
    @SuppressWarnings("unchecked")
    public void addAction(Action<S> action) {
        action.service = (S) this;
        actions.put(action.getName(), action);
    }

    public Action<S> getAction(String name) {
        return actions.get(name);
    }

    public Action<S>[] getActions() {
        return actions.values().toArray(new Action[0]);
    }

    public boolean hasActions() {
        return !actions.isEmpty();
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") " + serviceId;
    }
}
