/*
 * Turns wireless-scan view events into calls on the network-settings activity. Connect and client
 * switch forward their object only when it is non-null, disconnect always sends a request, and
 * cancel shows the error toast. Every callback returns false.
 */
package com.weltalor.setting;

import com.android.common.webdav.WebSetting.datastructures.Client;
import com.pelrevex.WebSetting.datastructures.RemoteAP;
import com.pelrevex.view.WirelessScanChildViewofFlipper;

final class DeviceNetWorkScanListener implements WirelessScanChildViewofFlipper.WirelessScanCallback
{
	final NewSettingDeviceNetWorkActivity deviceNetWorkActivity;
	
	DeviceNetWorkScanListener(NewSettingDeviceNetWorkActivity newSettingDeviceNetWorkActivity)
	{
		this.deviceNetWorkActivity = newSettingDeviceNetWorkActivity;
	}
	
	@Override
	public final boolean onCancel()
	{
		this.deviceNetWorkActivity.showErrorToast(0);
		return false;
	}
	
	@Override
	public final boolean onClientSwitch(Client client)
	{
		if (client != null)
		{
			this.deviceNetWorkActivity.sendClientRequest(client);
		}
		return false;
	}
	
	@Override
	public final boolean onConnect(RemoteAP remoteAP)
	{
		// A null access point sends no request and gives the user no feedback.
		if (remoteAP != null)
		{
			this.deviceNetWorkActivity.sendRemoteAPRequest(remoteAP);
		}
		return false;
	}
	
	@Override
	public final boolean onDisconnect()
	{
		this.deviceNetWorkActivity.sendDisconnectRequest();
		return false;
	}
}
