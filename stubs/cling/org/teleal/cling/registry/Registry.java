/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the devices known, local and remote, and their listeners */
package org.teleal.cling.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.types.ServiceType;
import org.teleal.cling.model.types.UDN;

/**
 * A concrete class in this stub, whereas Cling's Registry is an interface that RegistryImpl
 * implements.
 */
public class Registry {
    private final AndroidUpnpServiceConfiguration configuration;
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<RegistryListener>();
    private final Map<UDN, RemoteDevice> remoteDevices = new LinkedHashMap<UDN, RemoteDevice>();
    private final Map<UDN, LocalDevice> localDevices = new LinkedHashMap<UDN, LocalDevice>();
    private Thread maintenance;

    public Registry(AndroidUpnpServiceConfiguration configuration) {
        this.configuration = configuration;
    }

    public AndroidUpnpServiceConfiguration getConfiguration() {
        return configuration;
    }

    public void addListener(RegistryListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public synchronized Collection<Device> getDevices() {
        List<Device> devices = new ArrayList<Device>(localDevices.values());
        devices.addAll(remoteDevices.values());
        return devices;
    }

    /** The devices with a service of this type, in this version or a later one. */
    public synchronized Collection<Device> getDevices(ServiceType serviceType) {
        List<Device> devices = new ArrayList<Device>();
        for (Device device : getDevices()) {
            if (device.hasService(serviceType)) {
                devices.add(device);
            }
        }
        return devices;
    }

    public synchronized RemoteDevice getRemoteDevice(UDN udn) {
        return remoteDevices.get(udn);
    }

    public synchronized Collection<RemoteDevice> getRemoteDevices() {
        return new ArrayList<RemoteDevice>(remoteDevices.values());
    }

    /** Adding a device that is already here does nothing, so a listener may add it again. */
    public void addDevice(LocalDevice device) {
        synchronized (this) {
            if (localDevices.containsKey(device.getIdentity().getUdn())) {
                return;
            }
            localDevices.put(device.getIdentity().getUdn(), device);
        }
        for (RegistryListener listener : listeners) {
            listener.localDeviceAdded(this, device);
        }
    }

    public void removeDevice(LocalDevice device) {
        synchronized (this) {
            if (localDevices.remove(device.getIdentity().getUdn()) == null) {
                return;
            }
        }
        for (RegistryListener listener : listeners) {
            listener.localDeviceRemoved(this, device);
        }
    }

    /** A new device is announced as added; one already known, whose name changed, as updated. */
    public void addDevice(RemoteDevice device) {
        RemoteDevice known;
        synchronized (this) {
            known = remoteDevices.put(device.getIdentity().getUdn(), device);
        }
        // On the first add of a device, this stub sends discovery-started and added together;
        // Cling sends discovery-started earlier, when fetching the device's description begins.
        for (RegistryListener listener : listeners) {
            if (known == null) {
                listener.remoteDeviceDiscoveryStarted(this, device);
                listener.remoteDeviceAdded(this, device);
            } else if (!String.valueOf(known.getDetails().getFriendlyName())
                    .equals(device.getDetails().getFriendlyName())) {
                listener.remoteDeviceUpdated(this, device);
            }
        }
    }

    public void removeDevice(RemoteDevice device) {
        RemoteDevice known;
        synchronized (this) {
            known = remoteDevices.remove(device.getIdentity().getUdn());
        }
        if (known == null) {
            return;
        }
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceRemoved(this, known);
        }
    }

    public void discoveryFailed(RemoteDevice device, Exception ex) {
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceDiscoveryFailed(this, device, ex);
        }
    }

    /** Every maintenance interval the devices are read again; the ones that don't answer are removed. */
    public synchronized void startMaintenance(final ControlPoint controlPoint) {
        // Each interval this thread only calls controlPoint.refresh; Cling's maintenance instead
        // expires remote devices whose advertised max-age has passed.
        maintenance = new Thread("cling-registry-maintenance") {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(configuration.getRegistryMaintenanceIntervalMillis());
                        controlPoint.refresh();
                    }
                } catch (InterruptedException e) {
                    // shut down
                }
            }
        };
        maintenance.setDaemon(true);
        maintenance.start();
    }

    public void shutdown() {
        for (RegistryListener listener : listeners) {
            listener.beforeShutdown(this);
        }
        synchronized (this) {
            if (maintenance != null) {
                maintenance.interrupt();
            }
            remoteDevices.clear();
            localDevices.clear();
        }
        for (RegistryListener listener : listeners) {
            listener.afterShutdown();
        }
    }
}
