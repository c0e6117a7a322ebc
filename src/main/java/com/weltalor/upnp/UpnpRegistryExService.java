/*
 * Wraps the inherited UPnP registry service so that errors during its shutdown are swallowed.
 */
package com.weltalor.upnp;

import android.content.Intent;

import com.weltalor.api_douban.Upnp.UpnpRegistryService;

public class UpnpRegistryExService extends UpnpRegistryService{
	@Override
	public void onDestroy() {
		// Any exception from the parent's teardown is dropped, so onDestroy never throws.
		try {
			super.onDestroy();
		} catch (Exception ex) {
			
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
    }
}
