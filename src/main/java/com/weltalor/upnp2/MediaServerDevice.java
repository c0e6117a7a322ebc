/*
 * Builds the Cling LocalDevice that announces this phone as a UPnP media server. The device gets a
 * UDN from a fixed salt, a custom device type, details from the Build model and manufacturer, and
 * one ContentDirectoryService bound from its annotations. The constructor also starts an
 * HttpServer on a fixed port, held in a static field so it is created only once per process, not
 * once per device. stopServer stops and clears that server so the next construction starts a new
 * one. getHostAndPort reports the host and port pair for that server.
 */
package com.weltalor.upnp2;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;

import org.teleal.cling.binding.annotations.AnnotationLocalServiceBinder;
import org.teleal.cling.model.DefaultServiceManager;
import org.teleal.cling.model.ValidationException;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.DeviceIdentity;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.LocalService;
import org.teleal.cling.model.meta.ManufacturerDetails;
import org.teleal.cling.model.meta.ModelDetails;
import org.teleal.cling.model.types.UDADeviceType;
import org.teleal.cling.model.types.UDN;

/**
 * Describes the local UPnP media server device and starts its HTTP server.
 */
public final class MediaServerDevice {

	public String logTag = "weltalor-play:MediaServer";
    private UDN udn;
	private int port;
	private String modelName;
	private String modelDescription;
	private String modelNumber;
	private InetAddress address;
	private LocalDevice device;
	/**
	 * Shared across instances; non-null means a server is already running.
	 */
	public static HttpServer httpServer = null;

	
	public MediaServerDevice(InetAddress inetAddress)
	throws ValidationException {
		
		udn = UDN.uniqueSystemIdentifier("GNaP-MediaServer");
	
		
		// The same port is used for the HttpServer and in getHostAndPort.
		port = 8192;
		modelName = "GNaP";								//服务器名称
		modelDescription = "GNaP MediaServer for Android";
		modelNumber = "v1";
		String serviceId = "LocalUpnpServer";			//服务器类型名称
		int serviceVersion = 1;

		UDADeviceType type = new UDADeviceType(serviceId, serviceVersion);
		
		
		DeviceDetails details = new DeviceDetails(Build.MODEL, new ManufacturerDetails(Build.MANUFACTURER), new ModelDetails(modelName,
				modelDescription, modelNumber));
		
		AnnotationLocalServiceBinder binder = new AnnotationLocalServiceBinder();
		// 连接一个 ContentDirectoryService 实例 ，扫描事件和回调
		LocalService service = binder.read(ContentDirectoryService.class);


		// Cling's DefaultServiceManager creates and holds the ContentDirectoryService instance
		// that answers this service's actions.
		service.setManager(new DefaultServiceManager<ContentDirectoryService>(service, ContentDirectoryService.class));

		// 创建设备 
		device = new LocalDevice(new DeviceIdentity(udn), type,details, service);
		address = inetAddress;
		
		Log.v("GNaP-MediaServer" , "MediaServer device created: ");
		Log.v("GNaP-MediaServer" , "friendly name: " + details.getFriendlyName());
		Log.v("GNaP-MediaServer" , "manufacturer: "+ details.getManufacturerDetails().getManufacturer());
		Log.v("GNaP-MediaServer" , "model: " + details.getModelDetails().getModelName());
		
		
		try{
			
			// Later constructions reuse the running server, so the address passed to them is only
			// logged here.
			if(httpServer==null){
				Log.i(logTag, "HttpServer(port)" + inetAddress.getHostAddress());
				httpServer = new HttpServer(port);
			}
			
		}catch (IOException ex){
			System.err.println("Couldn't start server:\n" + ex);
			// A failure to open the server prints the error and ends the whole process with status
			// -1.
			System.exit(-1);
		}
		// Logged even when an existing server was reused.
		Log.v("GNaP-MediaServer" , "Started Http Server on port "+port);
		
	}

    
    public static void stopServer(){
    	// Safe to call when nothing runs; clearing the field lets a later constructor start a new
    	// server.
    	if(httpServer!=null){
    		httpServer.stop();
    		httpServer = null;
    	}	
    }
	
    
	public final LocalDevice getDevice() {
		return device;
	}

	public final String getHostAndPort() {
		return (address == null ? "127.0.0.1:" + port : address.getHostAddress() + ":" + port);
	}
 
}
