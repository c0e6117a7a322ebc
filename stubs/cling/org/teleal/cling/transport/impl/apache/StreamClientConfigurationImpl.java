/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the timeouts and retries of the HTTP client */
package org.teleal.cling.transport.impl.apache;

public class StreamClientConfigurationImpl {

    public int getConnectionTimeoutSeconds() {
        return 20;
    }

    public int getDataReadTimeoutSeconds() {
        return 60;
    }

    public int getRequestRetryCount() {
        return 0;
    }

    public boolean getStaleCheckingEnabled() {
        return false;
    }
}
