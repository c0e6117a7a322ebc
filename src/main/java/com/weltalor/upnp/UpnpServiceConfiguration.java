/*
 * Configures the Android UPnP stack for UpnpServiceConnection, which creates it in
 * createConfiguration with the connection and a WifiManager. It overrides two settings: the
 * registry maintenance interval and the set of service types the stack handles.
 */
package com.weltalor.upnp;

import android.net.wifi.WifiManager;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.model.types.ServiceType;
import org.teleal.cling.model.types.UDAServiceType;

final class UpnpServiceConfiguration extends AndroidUpnpServiceConfiguration
  
  { 
      final UpnpServiceConnection connection;
  
      UpnpServiceConfiguration(final UpnpServiceConnection connection,
          WifiManager wifiManager) {
        super(wifiManager);
        this.connection = connection;
      }
  
      /**
       * The registry runs its maintenance pass every 7000 milliseconds, that is every seven
       * seconds.
       */
      @Override
      public int getRegistryMaintenanceIntervalMillis() { 
        return 7000;
      }
  
      /**
       * Restricts the service types the stack handles to the single UDA SwitchPower type.
       */
      @Override
      public ServiceType[] getExclusiveServiceTypes() { 
        return new ServiceType[] 
        { new UDAServiceType("SwitchPower") };
      }
  
        }
