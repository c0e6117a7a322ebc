/*
 * Android UPnP service whose only change is to supply UpnpConfiguration when the library asks for
 * its configuration.
 */
package com.weltalor.api_douban.Upnp;

import android.net.wifi.WifiManager;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.android.AndroidUpnpServiceImpl;

public class UpnpRegistryService extends AndroidUpnpServiceImpl {
	
	@Override
	protected AndroidUpnpServiceConfiguration createConfiguration(
			WifiManager wifiManager) {
		return new UpnpConfiguration(this, wifiManager);
	}

}
