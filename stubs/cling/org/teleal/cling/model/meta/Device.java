/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: a UPnP device: identity, type, details and services */
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.DeviceType;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.ServiceType;

public abstract class Device<DI extends DeviceIdentity, D extends Device, S extends Service> {
    private final DI identity;
    private final DeviceType type;
    private final DeviceDetails details;
    private final S[] services;

    @SuppressWarnings("unchecked")
    protected Device(DI identity, DeviceType type, DeviceDetails details, S[] services) {
        this.identity = identity;
        this.type = type;
        this.details = details;
        this.services = services;
        for (S service : services) {
            service.device = this;
        }
    }

    public DI getIdentity() {
        return identity;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public S[] getServices() {
        return services;
    }

    public S findService(ServiceId serviceId) {
        // Only this device's own services are searched; Cling's lookup also goes through embedded
        // devices, which this stub doesn't have.
        for (S service : services) {
            if (service.getServiceId().equals(serviceId)) {
                return service;
            }
        }
        return null;
    }

    /** Whether one of the services is of the type, in that version or a later one. */
    public boolean hasService(ServiceType serviceType) {
        for (S service : services) {
            if (service.getServiceType().implementsVersion(serviceType)) {
                return true;
            }
        }
        return false;
    }

    /** True once every service knows its actions. */
    public boolean isFullyHydrated() {
        for (S service : services) {
            if (!service.hasActions()) {
                return false;
            }
        }
        return true;
    }

    public String getDisplayString() {
        ManufacturerDetails manufacturer = details.getManufacturerDetails();
        ModelDetails model = details.getModelDetails();
        StringBuilder text = new StringBuilder();
        if (manufacturer != null && manufacturer.getManufacturer() != null) {
            text.append(manufacturer.getManufacturer()).append(' ');
        }
        if (model != null && model.getModelName() != null) {
            text.append(model.getModelName()).append(' ');
        }
        if (model != null && model.getModelNumber() != null) {
            text.append(model.getModelNumber());
        }
        return text.toString().trim();
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") " + type + " " + identity.getUdn();
    }
}
