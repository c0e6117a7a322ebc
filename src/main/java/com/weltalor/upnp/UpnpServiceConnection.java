/*
 * Acts both as the Android UPnP service and as the ServiceConnection that binds to
 * UpnpRegistryExService, passing the bound binder to a DeviceManager. bind attaches a context to
 * the manager and then binds. onServiceConnected and onServiceDisconnected hand the binder to the
 * manager or clear it, and unbind releases the binding only while the manager reports a
 * connection. A static instance lets other code reach the manager.
 */
package com.weltalor.upnp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import com.weltalor.api_douban.Upnp.DeviceManager;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.android.AndroidUpnpServiceImpl;

public class UpnpServiceConnection extends AndroidUpnpServiceImpl
implements ServiceConnection
{
	private String logTag = "weltalor-play:UpnpServiceConnection";

	/**
	 * Starts as a fresh object, but every constructor call replaces it, so getInstance returns the
	 * most recently constructed instance.
	 */
	public static UpnpServiceConnection instance = new UpnpServiceConnection();
	public UpnpServiceConnection(){
		instance = this;
	}
	public static UpnpServiceConnection getInstance(){
		return instance;
	}
	
	DeviceManager upnpManager = new DeviceManager();
	
	public final DeviceManager getUpnpManager() { 
		return upnpManager;
	}
	
	/**
	 * Supplies the custom interval and service-type settings to the inherited UPnP service.
	 */
	@Override protected AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
		return new UpnpServiceConfiguration(this, wifiManager);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		upnpManager.bindService(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		upnpManager.clearService();
	}

	/**
	 * The context is attached to the manager before binding. The return value is bindService's
	 * result, and BIND_AUTO_CREATE creates the registry service if it is not running.
	 */
	public final boolean bind(Context context) { 
		upnpManager.attach(context);
		Log.d(logTag, "bindService(upnpServiceConnection)");   
		return context.bindService(
				new Intent(context, UpnpRegistryExService.class),
                this,
                Context.BIND_AUTO_CREATE);
	}

	/**
	 * Unbinds only when the manager reports a connection, and any exception from unbinding is
	 * ignored, so calling this twice does not throw.
	 */
	public final void unbind(Context context) {
		try {
			if(upnpManager != null) {
				if(upnpManager.isConnected()) {
					context.unbindService(this);
				}
			}
		} catch(Exception e) {

		}
		Log.d(logTag, "unbindService(upnpServiceConnection)");
	}

}
