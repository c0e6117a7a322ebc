/*
 * Aggregates one object per setting area, each null until populated, plus a version string and a
 * list of storage groups; two getters expose route and cursor.
 */
package com.android.common.webdav.WebSetting.datastructures;

import java.util.List;

public final class WebSettingBundle {

    public SSIDParameter ssid = null;
    public List<MiscSettings> ssidList = null;
    public TextPair mode = null;
    public JoinWired joinWired = null;
    public MarkerRecord layer = null;
    public RemoteAP remoteAp = null;
    public KeyValueEntry entry = null;
    public FTP ftp = null;
	public SAMBA samba = null;
	public DMS dms = null;
    public List<DdnsIsp> dmsList = null;
    public WebDavSettings cfg = null;
    public KeyPair cfgAlt = null;
	public Client client = null;
    public TripleValue route = null;
    public AirDevice airDevice = null;
    public SetUsbPlay usbPlay = null;
    public SysInfoConfig cursor = null;
    public String version = null;

	public ThreeG threeG = null;

	/**
	 * Static, so all instances share these three dial strings.
	 */
	public static final String[] dialCodes = {"*99#", "#777", "*99***1#"};
	/**
	 * Has no initialiser, so it stays null until something assigns it.
	 */
	public List<StorageSection> groups;

    public final TripleValue getRoute() {
        return route;
    }

    public final SysInfoConfig getCursor() {
        return cursor;
    }

}
