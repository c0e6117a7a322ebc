/*
 * Handles the answer to the USB play request that DeviceScanner.runScan sends: it broadcasts
 * whether USB media was reported, allows the next request and sets the scan interval.
 */
package com.weltalor.api_devicemanage;

import android.content.Intent;

import com.android.common.webdav.WebSetting.ParamManager;
import com.android.common.webdav.WebSetting.SetParamTask;

final class UsbPlayCallback implements SetParamTask.SetCallback {
	final DeviceScanner scanner;
	
    UsbPlayCallback(DeviceScanner scanner) {
    	this.scanner = scanner;
    }

	@Override
	public final void onResult(boolean status, ParamManager result) {
		// Only a successful status whose sys info's first value equals "true" counts as known; a
		// failed status or null info takes the unknown path with 3000 ms.
		if (status && result.getSysInfo() != null && result.getSysInfo().first.equals("true")){
	        Intent intent = new Intent();
	        intent.setAction("action.dmsmediaserver.usb.known.dlna");
	        scanner.context.sendBroadcast(intent); 
	        scanner.usbScanPending = true;
	        scanner.scanInterval = 5000;
		}else{
	        Intent intent = new Intent();
	        intent.setAction("action.dmsmediaserver.usb.unknown.dlna");
	        scanner.context.sendBroadcast(intent);
	        scanner.usbScanPending = true;
	        scanner.scanInterval = 3000;		
		}
	}
}
