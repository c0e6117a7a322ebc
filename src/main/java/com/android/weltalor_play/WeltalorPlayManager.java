package com.android.weltalor_play;

import android.content.Context;
import android.content.Intent;

import com.weltalor.upnp.UpnpDeviceScanService;

/**
 * Starts and stops the device scanning that finds the speakers and the USB disk, for the main
 * screen's lifetime.
 */
public final class WeltalorPlayManager {
	private final Context context;

	private WeltalorPlayManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static WeltalorPlayManager getInstance(Context context) {
		return new WeltalorPlayManager(context);
	}

	public void start() {
		context.startService(new Intent(context, UpnpDeviceScanService.class));
	}

	public void stop() {
		context.stopService(new Intent(context, UpnpDeviceScanService.class));
	}
}
