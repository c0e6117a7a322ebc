/* Stand-in for the Cling 1.0 UPnP library (stubs/cling), written for this app: the Android service that runs the registry and the control point */
package org.teleal.cling.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;

/**
 * Builds the registry and control point in onCreate and hands both out through its binder; unlike
 * Cling's service, it starts no network router.
 */
public class AndroidUpnpServiceImpl extends Service {
    protected Registry registry;
    protected ControlPoint controlPoint;
    protected final UpnpBinder binder = new UpnpBinder();

    protected AndroidUpnpServiceConfiguration createConfiguration(WifiManager wifiManager) {
        return new AndroidUpnpServiceConfiguration(wifiManager);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidUpnpServiceConfiguration configuration = createConfiguration(
                (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        registry = new Registry(configuration);
        controlPoint = new ControlPoint(configuration, registry);
        registry.startMaintenance(controlPoint);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (registry != null) {
            controlPoint.shutdown();
            registry.shutdown();
        }
        super.onDestroy();
    }

    protected class UpnpBinder extends Binder implements AndroidUpnpService {
        @Override
        public Registry getRegistry() {
            return registry;
        }

        @Override
        public ControlPoint getControlPoint() {
            return controlPoint;
        }
    }
}
