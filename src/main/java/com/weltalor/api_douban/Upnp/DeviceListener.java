/*
 * Receives device add, update and remove events that DeviceManager passes on from the UPnP
 * registry.
 */
package com.weltalor.api_douban.Upnp;

import org.teleal.cling.model.meta.Device;

public interface DeviceListener {

	public abstract void onDeviceAdded(Device<?, ?, ?> device);

	public abstract void onDeviceUpdated(Device<?, ?, ?> device);

	public abstract void onDeviceRemoved(Device<?, ?, ?> device);

}
