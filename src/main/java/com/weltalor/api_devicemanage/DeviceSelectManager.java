/*
 * Keeps the list of playback targets, with a local-playback entry placed first, and tracks two
 * choices: the selected device and the committed one. selectDevice finds a device by identifier
 * and announces changes by broadcast. commitSelection makes the current selection the baseline
 * that hasSelectionChanged compares against. setDevices rebuilds the list from discovered devices
 * and re-applies the previous selection, which falls back to the local entry when that device is
 * gone.
 */
package com.weltalor.api_devicemanage;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.weltalor_play.R;

import java.util.ArrayList;

import org.teleal.cling.model.meta.Device;

public final class DeviceSelectManager {

	private String logTag = "weltalor-play:DeviceSelect";
	private DlnaDevice selectedDevice = null;
	private DlnaDevice committedDevice = null;
	private Context context;
	private ArrayList<DlnaDevice> devices;
	private int selectedIndex;
	private int committedIndex;
	
	public DeviceSelectManager(Context context) {
		this.context = context;
		this.devices = new ArrayList<DlnaDevice>();
		// The local entry starts as both selected and committed, so hasSelectionChanged begins as
		// false.
		this.selectedDevice = new DlnaDevice(this.context.getResources().getString(R.string.AirPlay_DeviceSelect_LocalHost), DeviceScanner.localType);
		this.committedDevice = this.selectedDevice;
		this.devices.add(this.selectedDevice);
		this.selectedIndex = 0;
		this.committedIndex = 0;
		// Construction sends two broadcasts: a request for the playing record, then a device
		// change that asks for the old device to be stopped.
		Intent intent = new Intent();
        intent.setAction("action.get.playing.record.dlna");
        this.context.sendBroadcast(intent);
        broadcastDeviceChange(true);
	}
	
	private void broadcastDeviceChange(boolean stopOldDevice) {
		Intent intent = new Intent();
        intent.putExtra("stopOldDevice", stopOldDevice);
        intent.setAction("action.dlna.upnp.devicescansetvice.changedevice");
        this.context.sendBroadcast(intent);
	}
	
	/**
	 * Returns -1 for null and 0 otherwise. An identifier that is not in the list selects index 0,
	 * the local entry. The change broadcast goes out only when requested and when the selection
	 * differs from the committed device; the button-colour broadcast is sent on every call.
	 */
	public final int selectDevice(DlnaDevice selectDevice, boolean stopOldDevice, boolean broadcastChange) {
		if (selectDevice == null) {
			return -1;
		}
		
		int selectIndex = -1;
		DlnaDevice foundDevice = null;
		for (int i = 0; i < this.devices.size(); ++i) {
			if (this.devices.get(i).getIdentifier().equals(selectDevice.getIdentifier())) {
				foundDevice = this.devices.get(i);
				selectIndex = i;
				break;
			}
		}
		if (selectIndex == -1 && this.devices.size() > 0) {
			foundDevice = this.devices.get(0);
			selectIndex = 0;
		}
		
		this.selectedDevice = foundDevice;
		this.selectedIndex = selectIndex;
		
		if (broadcastChange && this.hasSelectionChanged()) {
			this.broadcastDeviceChange(stopOldDevice);
		}
		Intent intent = new Intent("action.change.pickdevice.button.color.dlna");
        this.context.sendBroadcast(intent);
		return 0;
	}
	
	public final DlnaDevice getSelectedDevice() {
		return this.selectedDevice;
	}
	
	public final void setDevices(ArrayList<Device<?,?,?>> localDevicesList) {
		System.out.println("被设置device列表");
		this.devices = new ArrayList<DlnaDevice>();
		DlnaDevice localDlnaDevice = new DlnaDevice(this.context.getResources().getString(R.string.AirPlay_DeviceSelect_LocalHost), DeviceScanner.localType);
		this.devices.add(localDlnaDevice);
		for (int i = 0; i < localDevicesList.size(); ++i) {
			// Each discovered device is wrapped with its own type string. The local entry is
			// rebuilt with its fixed identifier, so a local selection is found again by the
			// re-select below.
			DlnaDevice device = new DlnaDevice(localDevicesList.get(i), localDevicesList.get(i).getType().getType());
			this.devices.add(device);
		}
		Log.d(this.logTag, "deviceSelectList:" + Integer.toString(this.devices.size()));
		this.selectDevice(this.selectedDevice, true, true);
	}
	
	public final DlnaDevice getCommittedDevice() {
		return this.committedDevice;
	}
	
	public final void commitSelection() {
		this.committedDevice = this.selectedDevice;
		this.committedIndex = this.selectedIndex;
	}
	
	public final int getSelectedIndex() {
		return this.selectedIndex;
	}
	
	public final boolean hasSelectionChanged() {
		return !this.selectedDevice.getIdentifier().equals(this.committedDevice.getIdentifier());
	}
	
	public final ArrayList<DlnaDevice> getDevices() {
		return this.devices;
	}
	
}
