/*
 * Collects the router data the app works with in one mutable object: scan results, SSID, LAN,
 * wired and 3G settings, service and storage entries, firmware, playback and network-status
 * records, each in its own type. Every field is public and starts null, so code fills and reads
 * them directly, and anything reading a field must expect null until it has been assigned.
 */
package com.pelrevex.WebSetting.datastructures;

import com.android.common.webdav.WebSetting.datastructures.AirDevice;
import com.android.common.webdav.WebSetting.datastructures.Client;
import com.android.common.webdav.WebSetting.datastructures.DMS;
import com.android.common.webdav.WebSetting.datastructures.DdnsIsp;
import com.android.common.webdav.WebSetting.datastructures.FTP;
import com.android.common.webdav.WebSetting.datastructures.SAMBA;
import com.android.common.webdav.WebSetting.datastructures.SSIDParameter;
import com.android.common.webdav.WebSetting.datastructures.StorageSection;
import com.android.common.webdav.WebSetting.datastructures.WebDavSettings;
import com.weltalor.api_douban.Api.Playlist;

import java.util.List;

// class RouterState is used to store router all datas 
public final class RouterState {
	
	
	public List<ScanResultAP> apList = null;
	public SSIDParameter ssidParameter = null;
	public LanSettings lanSettings = null;
	public JoinWired wiredSettings = null;
	public EmptyRecordC emptyRecord = null;
	public RemoteAP remoteAp = null;
	public ValuePair valuePair = null;
	public FTP ftp = null;
	public SAMBA samba = null;
	public DMS dms = null;
	public List<DdnsIsp> serviceEntries = null;
	public WebDavSettings webDav = null;
	public AddressPair addressPair = null;
	public Client client = null;
	public StatusTriple statusTriple = null;
	/**
	 * threeG, airDevice and scanItems have no initializer, but as instance fields they still start
	 * null like the rest.
	 */
	public ThreeG  threeG;
	public AirDevice airDevice;
	public SetUsbPlay usbPlay = null;
	public Playlist playlist = null;
	public Newfw       newFirmware = null;
	public UserOnline   userOnline = null;
	public WifiCondition  wifiCondition = null;
	public MusicSpeed  musicSpeed = null;
	public Internet		  internet = null;
	public OTAupgrade   otaUpgrade = null;
	public List<StorageSection> scanItems;
	/**
	 * Static, so every instance shares these three strings; final fixes the array reference, not
	 * its elements.
	 */
	public static final String[] dialNumbers={"*99#","#777","*99***1#"};
	
	/**
	 * Each getter returns the stored reference as is, with no copy and no null check. Five fields
	 * (emptyRecord, serviceEntries, webDav, usbPlay and internet) have no getter and are reached
	 * only as public fields.
	 */
	public final List<ScanResultAP> getApList() {
		return apList;
	}

	public final SSIDParameter getSsidParameter() {
		return ssidParameter;
	}

	public final LanSettings getLanSettings() {
		return lanSettings;
	}

	public final JoinWired getWiredSettings() {
		return wiredSettings;
	}

	public final RemoteAP getRemoteAp() {
		return remoteAp;
	}

	public final ValuePair getValuePair() {
		return valuePair;
	}

	public final List<StorageSection> getScanItems() {
		return scanItems;
	}

	public final FTP getFtp() {
		return ftp;
	}

	public final SAMBA getSamba() {
		return samba;
	}

	public final DMS getDms() {
		return dms;
	}

	public final AddressPair getAddressPair() {
		return addressPair;
	}

	public final Client getClient() {
		return client;
	}

	public final StatusTriple getStatusTriple() {
		return statusTriple;
	}

	public final ThreeG getThreeG() {
		return threeG;
	}

	public final AirDevice getAirDevice() {
		return airDevice;
	}

	public final Playlist getPlaylist() {
		return playlist;
	}

	public final Newfw getNewFirmware() {
		return newFirmware;
	}

	public final UserOnline getUserOnline() {
		return userOnline;
	}

	public final WifiCondition getWifiCondition() {
		return wifiCondition;
	}

	public final MusicSpeed getMusicSpeed() {
		return musicSpeed;
	}

	public final OTAupgrade getOtaUpgrade() {
		return otaUpgrade;
	}
}
