/*
 * Sets the limits of the HTTP stream client: 20-second connect and read timeouts, one retry, and a
 * stale-connection check before a pooled connection is used again.
 */
package com.weltalor.api_douban.Upnp;

import org.teleal.cling.transport.impl.apache.StreamClientConfigurationImpl;

final class StreamConfiguration extends StreamClientConfigurationImpl {
	final  UpnpConfiguration configuration;

	StreamConfiguration(UpnpConfiguration upnpconfiguration) {
		configuration = upnpconfiguration;
	}

	public final int getConnectionTimeoutSeconds() {
		return 20;
	}

	public final int getDataReadTimeoutSeconds() {
		return 20;
	}

	public final int getRequestRetryCount() {
		return 1;
	}

	public final boolean getStaleCheckingEnabled() {
		return true;
	}

}
