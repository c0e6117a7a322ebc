/*
 * Keeps the library's Android defaults for the given WifiManager, but swaps in an Apache-based
 * stream client built from StreamConfiguration, so HTTP calls to devices use its timeouts and
 * retry count.
 */
package com.weltalor.api_douban.Upnp;

import android.net.wifi.WifiManager;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.transport.impl.apache.StreamClientImpl;
import org.teleal.cling.transport.spi.StreamClient;

final class UpnpConfiguration extends AndroidUpnpServiceConfiguration {
	final UpnpRegistryService service;

	UpnpConfiguration(UpnpRegistryService upnpregistryservice,
			WifiManager paramWifiManager) {
		super(paramWifiManager);
		service = upnpregistryservice;
	}

	public final StreamClient<?> createStreamClient() {
		return new StreamClientImpl(new StreamConfiguration(this));
	}
}
