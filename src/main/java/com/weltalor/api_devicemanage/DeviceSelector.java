/*
 * Holds a device list, which DeviceScanner fills with servers, together with the selected entry,
 * matching devices by identifier rather than by object or position. setDevices wraps each raw
 * Device in a DlnaDevice, replaces the list and applies the previous selection again. If that
 * device is gone it falls back to the first entry, and it broadcasts an intent when the selected
 * identifier changes. selectDevice makes the same choice without broadcasting.
 */
package com.weltalor.api_devicemanage;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

import org.teleal.cling.model.meta.Device;

public final class DeviceSelector{
	private DlnaDevice selectedDevice  = null;
	boolean changed = false;
	private ArrayList<DlnaDevice> devices = null;    
	/**
	 * -1 means no match was found; any other value indexes devices and holds only until the next
	 * setDevices.
	 */
	private int selectedIndex;
	private DlnaDevice previousDevice = null;
	private int previousIndex;
	private Context context;
	
	public DeviceSelector(Context context){
		this.context = context;
		this.devices = new ArrayList<DlnaDevice>();
		this.selectedIndex = -1;
	}
	
    /**
     * Selects the given device and broadcasts when the selection changed.
     *
     * @param disDevice device to select
     * @return index which is selected, or -1 if no device was given
     */
    private int selectAndNotify(DlnaDevice disDevice) {
    	// While selectedDevice is still null, setDevices passes null here and nothing gets
    	// selected. Otherwise the device is found again by identifier; for example, if a rebuild
    	// moves it from index 0 to 2, selectedIndex becomes 2.
    	if (disDevice != null) {
			this.previousDevice = this.selectedDevice;
			this.selectedIndex = -1;
			for(int i=0; i<devices.size();i++) {
				DlnaDevice device = devices.get(i);
				if(device.getIdentifier().equals(disDevice.getIdentifier())) {
					this.previousIndex = this.selectedIndex;
					this.selectedDevice = devices.get(i);
					this.selectedIndex = i;
					break;
				}
			}

			// When the device has left the list, the first entry takes over. An empty list keeps
			// the old selectedDevice while the index stays -1.
			if (this.selectedIndex == -1 && devices.size() > 0) {
				this.selectedDevice = devices.get(0);
				this.selectedIndex = 0;
			}
			
            // The broadcast goes out only when the identifier differs, so a rebuild that keeps the
            // same device sends nothing.
            if (!this.selectedDevice.getIdentifier().equals(this.previousDevice.getIdentifier())){
				Intent serviceIntent = new Intent();  
				serviceIntent.setAction("action.dlna.upnp.devicescansetvice.dms.changedevice");  
				context.sendBroadcast(serviceIntent); 
            	Log.i("DeviceSelect","sendBroadcast ACTION_DEVICESCANSERVICE_CHANGEDEVICE");                    
            }		
            return selectedIndex;
		}
        return -1;
    }
    /**
     * Uses the same lookup and fallback as selectAndNotify but sends no broadcast.
     */
    public final int selectDevice(DlnaDevice disDevice){
    	if (disDevice != null){
			this.selectedIndex = -1;
			for(int i=0; i<devices.size();i++){
				DlnaDevice device = devices.get(i);
				if(device.getIdentifier().equals(disDevice.getIdentifier())){
					this.previousIndex = this.selectedIndex;
					this.previousDevice = this.selectedDevice;
					this.selectedDevice = devices.get(i);
					this.selectedIndex = i;
					break;
				}
			}
			if (this.selectedIndex == -1 && devices.size() > 0) {
				this.selectedDevice = devices.get(0);
				this.selectedIndex = 0;
			}   		
			return selectedIndex;
		}
        return -1;    	
    }
    
    public final DlnaDevice getSelectedDevice(){
    	return this.selectedDevice;
    }

	public final void setDevices(ArrayList<Device<?, ?, ?>> _devices){
        // The list is replaced rather than modified, so lists obtained earlier from getDevices
        // keep their old entries.
        this.devices = new ArrayList<DlnaDevice>();
		for (int i = 0; i < _devices.size(); i++) {
            DlnaDevice device = new DlnaDevice(_devices.get(i));

            devices.add(device);
        }
		selectAndNotify(selectedDevice);
	}

	public final ArrayList<DlnaDevice> getDevices() {
	    return this.devices;
	}
}
