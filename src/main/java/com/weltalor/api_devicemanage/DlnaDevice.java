/*
 * Wraps a Cling UPnP device, or a named entry for local playback, as a list item with a string
 * identifier, names and a type. The constructors that take a device copy its UDN and call
 * loadDetails, which fills the fields from the device's details; the name constructor leaves the
 * UDN and device null. equals and hashCode use the UDN, while DeviceSelectManager matches entries
 * by identifier.
 */
package com.weltalor.api_devicemanage;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.types.UDN;

public final class DlnaDevice {

	private UDN udn;
	private Device<?, ?, ?> device;
	private String identifier;
	private String friendlyName;
	private String displayName;
	private String type;
	private String[] deviceTypes;
	private String description;
	private String ssid;
	private String cgiSettingUrl;

	public DlnaDevice(String name, String type) {
		this.udn = null;
		this.device = null;
		this.deviceTypes = null;
		this.identifier = "";
		this.friendlyName = "";
		this.displayName = "";
		this.type = "";
		this.description = "";
		this.ssid = "";
		this.cgiSettingUrl = "";
		this.friendlyName = name;
		this.type = type;
		this.displayName = name;
		// Every entry built from a name shares this fixed identifier, so such entries match one
		// another by identifier.
		this.identifier = "Play Music Local";
	}

	public DlnaDevice(Device<?, ?, ?> device) {
		this.udn = null;
		this.device = null;
		this.deviceTypes = null;
		this.identifier = "";
		this.friendlyName = "";
		this.displayName = "";
		this.type = "";
		this.description = "";
		this.ssid = "";
		this.cgiSettingUrl = "";
		this.udn = device.getIdentity().getUdn();
		this.device = device;
		this.loadDetails();
	}

	public DlnaDevice(Device<?, ?, ?> device, String type) {
		this.udn = null;
		this.device = null;
		this.deviceTypes = null;
		this.identifier = "";
		this.friendlyName = "";
		this.displayName = "";
		this.type = "";
		this.description = "";
		this.ssid = "";
		this.cgiSettingUrl = "";
		this.udn = device.getIdentity().getUdn();
		this.device = device;
		this.type = type;
		// loadDetails runs after the type is set, so when the device has a UDN, its own type
		// string replaces the one passed in.
		this.loadDetails();
	}

	private void loadDetails() {
		// The fields keep their empty defaults if either the UDN or the device is null.
		if (udn != null && device != null) {
			this.identifier = this.udn.getIdentifierString();
			this.friendlyName = this.device.getDetails().getFriendlyName();
			this.displayName = this.device.getDisplayString();
			this.type = this.device.getType().getType();
			this.ssid = this.device.getDetails().getSSID();
			this.cgiSettingUrl = this.device.getDetails().getCgiSettingURL();
		}
	}

	public final Device<?, ?, ?> getDevice() {
		return this.device;
	}

	public final String getIdentifier() {
		return this.identifier;
	}

	public final String getFriendlyName() {
		return this.friendlyName;
	}

	public final String getDisplayName() {
		return this.displayName;
	}

	public final String getType() {
		return this.type;
	}

	@Override
	public final boolean equals(Object value) {
		boolean result;
		if (this != value) {
			if (value != null && this.getClass() == value.getClass()) {
				DlnaDevice device = (DlnaDevice) value;
				// Two entries without a UDN are equal, so any two local entries compare equal, and
				// hashCode returns 0 for both to stay consistent.
				result = this.udn != null ? this.udn.equals(device.udn) : device.udn == null;
			} else {
				result = false;
			}
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public final int hashCode() {
		return this.udn != null ? this.udn.hashCode() : 0;
	}

	@Override
	public final String toString() {
		String deviceName;
		if (device == null) {
			return this.friendlyName;
		}
		if (device.getDetails().getFriendlyName() != null) {
			deviceName = this.device.getDetails().getFriendlyName();
		} else {
			deviceName = this.device.getDisplayString();
		}
		return device.isFullyHydrated() ? deviceName : deviceName + " *";
	}
}
