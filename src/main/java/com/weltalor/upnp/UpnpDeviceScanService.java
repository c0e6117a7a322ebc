/*
 * Exposes the inherited UPnP device scan service under this package's own class name.
 */
package com.weltalor.upnp;

import com.weltalor.api_devicemanage.DeviceUpnpScanService;

public class UpnpDeviceScanService extends DeviceUpnpScanService {
}
