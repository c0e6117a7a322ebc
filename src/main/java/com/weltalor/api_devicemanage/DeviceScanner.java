/*
 * Runs UPnP discovery in a background loop and sorts the devices it finds by type into renderer
 * and server maps keyed by UDN, plus one map holding every device. The constructor registers this
 * object as a device listener and submits a ScanLoop that calls runScan over and over; each call
 * starts a search and, when no USB request is outstanding, sends one. Whenever an add, update or
 * removal changes a map, refreshDeviceLists rebuilds the renderer and server selectors from the
 * maps' current values. stopScan clears the running flag and cancels the loop's future.
 */
package com.weltalor.api_devicemanage;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;

import com.weltalor.api_douban.App.AppPlaceholder;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.api_douban.Upnp.DeviceListener;
import com.weltalor.api_douban.Upnp.DeviceManager;
import com.android.common.webdav.WebSetting.SetParamTask;
import com.android.common.webdav.WebSetting.datastructures.SetUsbPlay;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Future;

import org.teleal.cling.model.meta.Device;

public final class DeviceScanner extends AppPlaceholder implements DeviceListener {
	/**
	 * Type names are compared case-insensitively with device.getType().getType(); a device of any
	 * other type only goes into allDevices.
	 */
	public static String rendererType = "MediaRenderer";
	public static String localType = "MediaLocal";
	public String serverType = "MediaServer";
	protected SetParamTask usbTask = null;
	private HashMap<String, Device<?, ?, ?>> allDevices = new HashMap<String, Device<?, ?, ?>>();
	private HashMap<String, Device<?, ?, ?>> renderers = new HashMap<String, Device<?, ?, ?>>();
	private HashMap<String, Device<?, ?, ?>> servers = new HashMap<String, Device<?, ?, ?>>();
	public  String defaultUrl = "http://192.168.222.254";
	public  String localIp;
	private DeviceManager listener;
	Context context;
	private DeviceSelectManager rendererManager;
	private DeviceSelector serverManager;
	public boolean renderersChanged = false;
	private Handler handler;
	public Future scanFuture;
	/**
	 * Shared with UsbPlayCallback: runScan clears it when it sends a request and the callback sets
	 * it again when the answer arrives, so only one request is outstanding at a time.
	 */
	boolean usbScanPending = true;
	/**
	 * Sleep in milliseconds between scans once a renderer is known; the USB callback sets it to
	 * 5000 or 3000 depending on its result.
	 */
	int scanInterval = 5000;
	boolean running = true;

    public DeviceScanner(Context context, DeviceManager listener) {
		Log.d("weltalor-play:DeviceUpnpScan","Oncreate DeviceUpnpScan");
    	
		this.context = context;
		this.listener = listener;
		this.rendererManager = new DeviceSelectManager(context);
		this.serverManager = new DeviceSelector(context);
		localIp = getIpAddressString(context);
        // Registered with false here; runScan registers again with true before each search.
        if (this.listener != null) {
            this.listener.addListener(this, false);
        }
		handler = new Handler();
		
		
		ScanLoop loop = new ScanLoop();
		// Scanning starts as soon as the object is built, and stopScan cancels the future stored
		// here.
		scanFuture = (JamendoApplication.getInstance()).submitTask(loop);
    }

	/**
     * Get the address of a local net
     * 
     * @param context
     * @return the Wi-Fi address, or null if it cannot be resolved
     */
    public static InetAddress getLocalAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE); 
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
		int ipAddress = wifiInfo.getIpAddress();  

		
		InetAddress ip = null;
		// For local wlan-ap address convert string "*.*.*.*" to InetAddress
		try {
			// The int holds the first octet in its lowest byte, so the shifts read bytes from low
			// to high; for example 0x0100A8C0 becomes 192.168.0.1. Masking with 0xff after each
			// shift also removes the sign extension of >> for octets of 128 and above.
			ip = InetAddress.getByName(String.format("%d.%d.%d.%d",
							(ipAddress & 0xff), (ipAddress >> 8 & 0xff),
							(ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff)));
		} catch (UnknownHostException e) {
			// The exception is only printed, and the method returns null.
			e.printStackTrace();
		}

		return ip;
    }
    
    /**
     * Formats the device's own DHCP-assigned address as dotted text; any exception, such as a
     * missing Wi-Fi service, is printed and null is returned.
     */
    private static String getIpAddressString(Context context){  
    	String ip = null;
        try{  
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
            DhcpInfo dhcp = wifiManager.getDhcpInfo();  
            System.out.println("DHCP info gateway----->"    
            + Formatter.formatIpAddress(dhcp.gateway));   
            System.out.println("DHCP info netmask----->"    
            + Formatter.formatIpAddress(dhcp.netmask));   
            System.out.println("DHCP info ipAddress----->"    
            + Formatter.formatIpAddress(dhcp.ipAddress));   
            ip = Formatter.formatIpAddress(dhcp.ipAddress);
        }catch(Exception ex){  
            ex.printStackTrace();  
        }  
        
        return ip;
    }   
    
	/**
	 * Copies both maps' current values into fresh lists for the selectors. HashMap order is
	 * unspecified, so list positions can change between rebuilds, which is why DeviceSelector
	 * finds its selection by identifier.
	 */
	private void refreshDeviceLists() {
		ArrayList<Device<?, ?, ?>> _renderers = new ArrayList<Device<?, ?, ?>>();
		ArrayList<Device<?, ?, ?>> _servers = new ArrayList<Device<?, ?, ?>>();
		Iterator<String> iterator = this.renderers.keySet().iterator();

		while (iterator.hasNext()) {
			String key = iterator.next();
			Device<?, ?, ?> device = this.renderers.get(key);
			_renderers.add(device);
		}
		
		Iterator<String> iterator2 = this.servers.keySet().iterator();

		while (iterator2.hasNext()) {
			String key = iterator2.next();
			Device<?, ?, ?> device = this.servers.get(key);
			_servers.add(device);
		}

		this.rendererManager.setDevices(_renderers);
		this.serverManager.setDevices(_servers);
	}

	public final DeviceSelectManager getRendererManager() {
		return this.rendererManager;
	}

	public final DeviceSelector getServerManager() {
		return this.serverManager;
	}

	@Override
	public final synchronized void onDeviceAdded(Device<?, ?, ?> device) {
		boolean result = false;
		// A UDN that is already stored is not replaced, so an event for a known device leaves the
		// stored Device object as it was.
		if (device.getType().getType().equalsIgnoreCase(rendererType)) {
			synchronized (this.renderers) {
				if (!this.renderers.containsKey(device.getIdentity().getUdn()
						.getIdentifierString())) {
					Log.d("weltalor-play:DeviceUpnpScan"," Type:"
							+ device.getType() + " Name:"
							+ device.getDetails().getFriendlyName());
					this.renderers.put(device.getIdentity().getUdn()
							.getIdentifierString(), device);
					result = true;
					this.renderersChanged = true;
				}
			}
		} else if (device.getType().getType().equalsIgnoreCase(serverType)) {
			synchronized (this.servers) {
				if (!this.servers.containsKey(device.getIdentity().getUdn().getIdentifierString())) {
					this.servers.put(device.getIdentity().getUdn().getIdentifierString(), device);
					result = true;
				}
			}
		}
		
		// Every device is tracked here whatever its type, so a new UDN triggers a rebuild even
		// when its type matched neither list.
		if (!this.allDevices.containsKey(device.getIdentity().getUdn().getIdentifierString())) {
			this.allDevices.put(device.getIdentity().getUdn().getIdentifierString(), device);
			result = true;
		}
		
		if (result) {
			System.out.println("add列表！！update");
			refreshDeviceLists();
		}
	}
	
	@Override
	public final void onDeviceUpdated(Device<?, ?, ?> device) {
		// Updates are treated as additions, so they only have an effect when the UDN is new.
		onDeviceAdded(device);
	}

	@Override
	public final synchronized void onDeviceRemoved(Device<?, ?, ?> device) {
		boolean result = false;
		if (device.getType().getType().equalsIgnoreCase(rendererType)) {
			if (this.renderers.containsKey(device.getIdentity().getUdn()
					.getIdentifierString())) {

				// If the base URLs differ, the renderer stays listed, while
				// allDevices below still drops it.
				Device<?, ?, ?> _device = this.renderers.get(device
						.getIdentity().getUdn().getIdentifierString());
				// Only remove the renderer when the base URL matches the known one
				if (_device.getDetails().getBaseURL() == null ? device.getDetails().getBaseURL() == null
						: _device.getDetails().getBaseURL().equals(device.getDetails().getBaseURL())) {
					this.renderers.remove(device.getIdentity().getUdn().getIdentifierString());
					result = true;
				}
			}

		} else if (device.getType().getType().equalsIgnoreCase(serverType)) {
			// Servers are removed by UDN alone, without the base URL check that renderers get.
			if (this.servers.containsKey(device.getIdentity().getUdn()
					.getIdentifierString())) {
				this.servers.remove(device.getIdentity().getUdn().getIdentifierString());
				result = true;
			}
		}
		
		if (this.allDevices.containsKey(device.getIdentity().getUdn()
				.getIdentifierString())) {
			this.allDevices.remove(device.getIdentity().getUdn().getIdentifierString());
			result = true;
		}
		
		// A rebuild also runs when only allDevices lost the entry, in which case the selector
		// lists come out unchanged.
		if (result) {
			System.out.println("device remove !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			System.out.println("device remove !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			
			refreshDeviceLists();
		}
	}
	
	public final void stopScan() {
		// Set before cancelling, so a loop that wakes from the interrupt finds running false and
		// leaves the while.
		this.running = false;
		Log.d("weltalor-play:DeviceUpnpScan","RunStop");
		if(scanFuture!= null) {
			// cancel(true) interrupts a sleeping loop; its InterruptedException is printed and the
			// loop then checks running.
			scanFuture.cancel(true);
			scanFuture = null;
		}
	}
	
	/**
	 * Runs on the loop's background thread; the listener is registered again before every
	 * searchDevices call.
	 */
	public final void runScan(){
		Log.d("weltalor-play:DeviceUpnpScan", "RunUpnpScan:"
				+ Integer.toString(this.renderers.size()) + ","
				+ Integer.toString(this.rendererManager.getDevices().size()));
		
		// Let's get started with a UPnP discovery.
		if (this.listener != null) {
        this.listener.addListener(this, true);
		
		listener.searchDevices();
		}

        	SetParamTask.SetCallback usbScanCallback = new UsbPlayCallback(this);
        	System.out.println("开始扫描U盘了！！"+usbScanPending);
            // The flag is cleared before execute, so passes made before the callback answers skip
            // the request.
            if (usbScanPending){
            	System.out.println("扫秒U盘了！！");
            	usbScanPending = false;
        		SetUsbPlay setUsbPlay = new SetUsbPlay("4","","","","","");  

        		usbTask = new SetParamTask(context,usbScanCallback,4);
        		usbTask.execute(setUsbPlay);
            }
	}

	/**
	 * Runs on the application's task executor until running is false, and each pass calls runScan
	 * and then sleeps.
	 */
	final public class ScanLoop implements Runnable {
		@Override
		public void run() {
			while (running) {
				runScan();
				try {
                    // Scan faster while no renderer has been found
                    if (renderers.size() <= 0){
	                    Thread.sleep(3000);
                    }else{
	                    Thread.sleep(scanInterval);
                    }
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
