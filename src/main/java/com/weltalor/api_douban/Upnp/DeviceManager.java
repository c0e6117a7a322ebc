/*
 * Connects the app to a bound UPnP service. bindService stores the binder, reports the devices
 * already known, registers this object as the registry listener and starts a search. Registry
 * callbacks then pass added, updated and removed devices on to the DeviceListener list. browse
 * runs a ContentDirectory query and blocks the calling thread while it polls a BrowseState. attach
 * must supply a Context before devices are added, because an add can send a broadcast through it.
 */
package com.weltalor.api_douban.Upnp;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.weltalor.common.util.Clock;
import com.weltalor.api_douban.App.JamendoApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.message.header.STAllHeader;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UDAServiceId;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.registry.Registry;
import org.teleal.cling.registry.RegistryListener;
import org.teleal.cling.support.contentdirectory.callback.Browse;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.SortCriterion;

public final class DeviceManager implements RegistryListener {
	public static String LOCAL_UID = "LOCAL_UID";
	/**
	 * Null until bindService and again after clearService; isConnected tests only this field.
	 */
	private AndroidUpnpService service;
	/**
	 * Listeners are called in the order they were added; addListener can keep the list to a single
	 * entry.
	 */
	private List<DeviceListener> listeners = new ArrayList<DeviceListener>();
	private String logTag = "weltalor-play:" + "UpnpClient";
	/**
	 * Service id that browsing looks for; avTransportType below selects the devices that
	 * getDevices2 returns.
	 */
	private String contentDirectoryType = "ContentDirectory";
	private String avTransportType = "AVTransport";
	private Context context;
	
	
	/**
	 * Blocks until the state shows OK, holds a failure, or the NO_CONTENT wait runs out, so the
	 * returned state may still be unfinished. A null device, or one with no ContentDirectory
	 * service, gets a fresh state with status NO_CONTENT and null content.
	 */
	private BrowseState browseDevice(Device<?, ?, ?> device, String uid, BrowseFlag types, String filters, SortCriterion... sortOrders) {
		BrowseCallback callback;
		BrowseState state = new BrowseState();
		if (device != null) {
			device.getServices();
			Service service = device.findService(new UDAServiceId(contentDirectoryType));
			if (service != null) {
				Log.d(getClass().getName(), "#####Service found: " + service.getServiceId() + " Type: " + service.getServiceType());
				callback = new BrowseCallback(service, uid, types, filters, state, sortOrders);
				// The control point runs the callback on its own thread, so the loop below reads
				// state written from elsewhere.
				getControlPoint().execute(callback);
				// Wait for the browse to finish; give up after ten short polls with no content
				int failureLoopCount = 0;
				while (callback.getStatus() != Browse.Status.OK && callback.getFailure() == null) {
					// Any status other than NO_CONTENT is checked again at once, without sleeping
					// or counting, so the poll limit applies only while the state still reads
					// NO_CONTENT.
					if (callback.getStatus() != Browse.Status.NO_CONTENT) {
						continue;
					}
					failureLoopCount++;
					// Example: each NO_CONTENT pass adds one, so the eleventh pass makes the count
					// 11 and breaks after ten 5 ms sleeps, about 50 ms in all.
					if (failureLoopCount > 10) {
						break;
					}
					try {
						Thread.sleep(5L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return state;
	}
	
	/**
	 * Calls every listener with the device. Renderer details are logged once per listener, so with
	 * three listeners a MediaRenderer is logged three times.
	 */
	private void fireDeviceAdded(Device<?, ?, ?> device) {
		Iterator<DeviceListener> iterator;
		Log.d(logTag, "fireDeviceAdded time:" + Clock.getTime());
		iterator = listeners.iterator();
		while (iterator.hasNext()) {
			DeviceListener listener = iterator.next();
			if (device.getType().getType().equalsIgnoreCase("MediaRenderer")) {
				Log.i(logTag, "fireDeviceAdded.device.getDetails().getBaseURL() = " + device.getDetails().getBaseURL());
				Log.i(logTag, "fireDeviceAdded.device.getDetails().getFriendlyName() = " + device.getDetails().getFriendlyName());
				Log.i(logTag, "fireDeviceAdded.device.getType() = " + device.getType().getType());
			}
			listener.onDeviceAdded(device);
		}
		// A pending device pick is announced once, on the first device found
		if (JamendoApplication.getInstance().getDeviceManager().renderersChanged) {
			Intent intent = new Intent();
			intent.setAction("action.dlna.upnp.devicescanservice.pickdevice");
			context.sendBroadcast(intent);
			JamendoApplication.getInstance().getDeviceManager().renderersChanged = false;
		}
	}
	
	
	/**
	 * Returns null when not connected, so callers must check before use.
	 */
	private Registry getRegistry() {
		if (!isConnected()) {
			return null;
		}else {
			return service.getRegistry();
		}
	}
	
	
	/**
	 * Browses the direct children of object uid, asks for every property with "*" and passes no
	 * sort order.
	 */
	public final BrowseState browse(Device<?, ?, ?> device, String uid) {
		BrowseState state = browseDevice(device, uid, BrowseFlag.DIRECT_CHILDREN, "*", new SortCriterion[0]);
		return state;
	}

	public final void clearService() {
		Log.i(logTag, "onServiceDisconnected");
		
		// After this isConnected is false, but the listener list is kept.
		service = null;
	}
	
	public final void bindService(IBinder iBinder) {
		Iterator<Device> iterator;
		Log.i(logTag, "onServiceConnected");
		// The binder must be the library's AndroidUpnpService, or the cast throws
		// ClassCastException.
		service = (AndroidUpnpService) iBinder;
		
		if (isConnected()) {
			// Devices that were found before this manager became a registry listener are reported
			// here, since the listener only hears of later changes.
			iterator = service.getRegistry().getDevices().iterator();

			while (iterator.hasNext()) {
				Device<?, ?, ?> device = iterator.next();
				fireDeviceAdded(device);
				continue;
			}
			getRegistry().addListener(this);
			// The listener is registered before the search, so answers to it reach
			// remoteDeviceAdded.
			searchDevices();
		}
	}
	
	
	/**
	 * With onlyOneListener true, the listener is added only when the list is empty and is
	 * otherwise dropped silently. With false it is always appended, duplicates included.
	 */
	public final void addListener(DeviceListener deviceListener, boolean onlyOneListener) {
		if (onlyOneListener) {
			if (listeners.size() > 0) {
				return;
			}
			listeners.add(deviceListener);
		}else {
			listeners.add(deviceListener);
		}
	}
	
	public final boolean attach(Context context) {
		this.context = context;
		return true;
	}
	
	/**
	 * Returns false when there is no connection or the device is null. Otherwise the device must
	 * be a RemoteDevice, or the cast throws.
	 */
	public final boolean removeRemoteDevice(Device<?, ?, ?> device) {
		boolean flag;
		if (!isConnected())
			flag = false;
		else
			if (getRegistry() == null) {
				flag = false;
			} else
				if (device == null) {
					flag = false;
				} else {
					getRegistry().removeDevice((RemoteDevice) device);
					flag = true;
				}
		return flag;
	}
	
	public final boolean addLocalDevice(LocalDevice localDevice) {
		boolean flag;
		if (!isConnected())
			flag = false;
		else
			if (getRegistry() == null) {
				flag = false;
			} else {
				getRegistry().addDevice(localDevice);
				flag = true;
			}
		return flag;
	}
	
	public final void afterShutdown() {
		Log.d(logTag, "afterShutdown ");
	}

	/**
	 * Returns the devices that offer an AVTransport service. Each branch yields a non-null
	 * collection: a new empty list when not connected or when the registry returns null.
	 */
	public final Collection<Device> getDevices2() {
		Object devices;
		if (!isConnected()) {
			devices = new ArrayList();
		} else {
			if (getRegistry() == null) {
				devices = new ArrayList();
			} else {
				devices = getRegistry().getDevices(
						new UDAServiceType(avTransportType));
				if (devices == null) {
					devices = new ArrayList();
				}
			}
		}
		return ((Collection<Device>) (devices));
	}
	
	public final boolean removeLocalDevice(LocalDevice localDevice) {
		byte result;
		if (!isConnected())
			result = 0;
		else
			if (getRegistry() == null) {
				result = 0;
			} else {
				getRegistry().removeDevice(
						localDevice);
				result = 1;
			}
		return result != 0;
	}
	
	
	public final void beforeShutdown(Registry registry) {
		Log.d(logTag, (new StringBuilder()).append("beforeShutdown: ").append(
				registry).toString());
	}
	
	
public final boolean isConnected() {
		return service != null;
	}
	
	/**
	 * Null when not connected.
	 */
	public final ControlPoint getControlPoint() {
		ControlPoint controlpoint;
		if (!isConnected())
			controlpoint = null;
		else
			controlpoint = service.getControlPoint();
		return controlpoint;
	}

	/**
	 * Sends a search for every device and service type, so devices on the network reply and are
	 * reported through remoteDeviceAdded.
	 */
	public final void searchDevices() {
		Log.d(logTag, "searchDevices searchDevices");
		if (isConnected())
			service.getControlPoint().search(new STAllHeader());
	}

	/**
	 * Adds the device to the registry again, then notifies listeners. It needs a connection, since
	 * the result of getRegistry is used without a check.
	 */
	public final void localDeviceAdded(Registry registry, LocalDevice localDevice) {
		getRegistry().addDevice(localDevice);
		fireDeviceAdded(localDevice);
	}

	/**
	 * Only logs; listeners are not told when a local device is removed.
	 */
	public final void localDeviceRemoved(Registry registry,
			LocalDevice localDevice) {
		Registry registry2 = getRegistry();
		if (localDevice != null && registry2 != null)
			Log.e(logTag, "localDeviceRemoved");
	}

	public final void remoteDeviceAdded(Registry registry,
			RemoteDevice remoteDevice) {
		fireDeviceAdded(remoteDevice);
	}

	public final void remoteDeviceDiscoveryFailed(Registry registry,
			RemoteDevice remoteDevice, Exception exception) {
		Log.d(logTag, (new StringBuilder())
				.append("remoteDeviceDiscoveryFailed: ")
				.append(remoteDevice.getDisplayString())
				.toString(), exception);
	}

	public final void remoteDeviceDiscoveryStarted(Registry registry,
			RemoteDevice remoteDevice) {
		Log.i(logTag, "remoteDeviceDiscoveryStarted");
	}

	/**
	 * Walks the listeners the same way fireDeviceAdded does, but calls onDeviceRemoved on each.
	 */
	public final void remoteDeviceRemoved(Registry register,
			RemoteDevice device) {
				System.out.println("\u6536\u5230device remove\u5566\u5566\u5566\u5566\u5566\uff01\uff01\uff01\uff01"); 
		Iterator<DeviceListener> iterator;
		Log.d(logTag, (new StringBuilder()).append("fireDeviceRemoved time:")
				.append(Clock.getTime()).toString());
		iterator = listeners.iterator();
		while (iterator.hasNext()) {
			DeviceListener deviceListener = iterator.next();
			if (device.getType().getType().equalsIgnoreCase("MediaRenderer")) {
				Log.i(logTag, (new StringBuilder())
							.append("fireDeviceRemoved.device.getDetails().getBaseURL() = ")
							.append(device.getDetails().getBaseURL())
							.toString());
				Log.i(logTag, (new StringBuilder())
							.append("fireDeviceRemoved.device.getDetails().getFriendlyName() = ")
									.append(device.getDetails().getFriendlyName())
									.toString());
				Log.i(logTag, (new StringBuilder())
							.append("fireDeviceRemoved.device.getType() = ")
							.append(device.getType().getType()).toString());
				
			}
			deviceListener.onDeviceRemoved(device);
		}
	}

	/**
	 * Passes each update straight to every listener, with no logging.
	 */
	public final void remoteDeviceUpdated(Registry registry, RemoteDevice remoteDevice) {
		for (DeviceListener deviceListener: listeners)
			deviceListener.onDeviceUpdated(remoteDevice);

	}
	
}
