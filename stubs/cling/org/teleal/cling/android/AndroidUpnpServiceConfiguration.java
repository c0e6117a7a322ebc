/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the configuration of the UPnP service; device description URLs come from the setting cling.devices */
package org.teleal.cling.android;

import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.model.types.ServiceType;
import org.teleal.cling.transport.impl.apache.StreamClientConfigurationImpl;
import org.teleal.cling.transport.impl.apache.StreamClientImpl;
import org.teleal.cling.transport.spi.StreamClient;

/**
 * There is no multicast discovery here: a search reads the device descriptions at the URLs of the
 * system property cling.devices (a comma list). Event callbacks listen on cling.callbackHost
 * (default 127.0.0.1).
 */
public class AndroidUpnpServiceConfiguration {
    protected final WifiManager wifiManager;

    public AndroidUpnpServiceConfiguration(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public StreamClient<?> createStreamClient() {
        return new StreamClientImpl(new StreamClientConfigurationImpl());
    }

    public int getRegistryMaintenanceIntervalMillis() {
        return 5000;
    }

    /** Null: every service of a device is read. */
    public ServiceType[] getExclusiveServiceTypes() {
        return null;
    }

    public List<String> getDeviceDescriptionURLs() {
        List<String> urls = new ArrayList<String>();
        for (String url : System.getProperty("cling.devices", "").split(",")) {
            if (!url.trim().isEmpty()) {
                urls.add(url.trim());
            }
        }
        return urls;
    }

    public String getCallbackHost() {
        return System.getProperty("cling.callbackHost", "127.0.0.1");
    }
}
