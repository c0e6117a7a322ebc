/*
 * Sends XML requests to the device's SysInfo CGI and keeps what comes back in one RouterState that
 * every getter reads. The WebParameterXml codec is built around that same state, so each
 * successful parse of a reply writes straight into it, and a getter returns whatever the last
 * parsed reply filled in. Setters serialize an object with the codec and post it through sendXml,
 * which also accepts a JSON playlist reply. Loads wrap a tag name in a getSysInfo request, retry
 * while the server answers "503", and then parse. Failures are logged and reported as false.
 */
package com.pelrevex.WebSetting;

import android.util.Log;

import com.weltalor.Const.Const;
import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.Api.PlaylistEntry;
import com.weltalor.config.AppConfig;
import com.weltalor.local.Music.Bean.MusicBean;
import com.pelrevex.WebSetting.datastructures.AddressPair;
import com.android.common.webdav.WebSetting.datastructures.AirDevice;
import com.android.common.webdav.WebSetting.datastructures.Client;
import com.android.common.webdav.WebSetting.datastructures.DMS;
import com.android.common.webdav.WebSetting.datastructures.StorageSection;
import com.android.common.webdav.WebSetting.datastructures.FTP;
import com.pelrevex.WebSetting.datastructures.JoinWired;
import com.pelrevex.WebSetting.datastructures.LanSettings;
import com.pelrevex.WebSetting.datastructures.MusicSpeed;
import com.pelrevex.WebSetting.datastructures.Newfw;
import com.pelrevex.WebSetting.datastructures.OTAupgrade;
import com.pelrevex.WebSetting.datastructures.RemoteAP;
import com.pelrevex.WebSetting.datastructures.RouterState;
import com.android.common.webdav.WebSetting.datastructures.SAMBA;
import com.android.common.webdav.WebSetting.datastructures.SSIDParameter;
import com.pelrevex.WebSetting.datastructures.ScanResultAP;
import com.pelrevex.WebSetting.datastructures.StatusTriple;
import com.pelrevex.WebSetting.datastructures.ThreeG;
import com.pelrevex.WebSetting.datastructures.UserOnline;
import com.pelrevex.WebSetting.datastructures.ValuePair;
import com.pelrevex.WebSetting.datastructures.WifiCondition;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the device settings through the web server's SysInfo CGI
 * and keeps the parsed results in a RouterState.
 */
public final class WebSettingGateway {

	/**
	 * Shared state: written by codec parses and by applyPlaylistJson, read by the getters.
	 */
	RouterState settings;
	/**
	 * Holds a reference to settings, so parse results land in the same object the getters return
	 * from.
	 */
	WebParameterXml codec;

	/**
	 * Turns any exception thrown while parsing into false, so callers only ever see the codec's
	 * boolean.
	 */
	private boolean parseResponse(InputStream ips) {
		boolean ret = false;
		try {
			ret = this.codec.parse(ips);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Posts the XML and interprets the reply by its first character: "<" means an XML reply to
	 * parse into settings, and "{" means a JSON playlist. A null reply gives false, and any other
	 * non-null reply leaves ret true without parsing.
	 */
	private boolean sendXml(String xmlData) {
		String strResult = "";

		boolean ret = true;
		String url = AppConfig.serverUrl + "/cgi-bin/SysInfo";

		Log.i("setParameterTOWeb", "1:" + System.currentTimeMillis());
		Log.i("setParameterTOWeb", "xmlVal = " + xmlData);

		strResult = HttpPoster.post(url, xmlData);
		Log.i("setParameterTOWeb", "2:" + System.currentTimeMillis());
		if (strResult == null) {
			ret = false;
		} else {
			Log.i("setParameterTOWeb", "strResult" + strResult);
			if (strResult.startsWith("<")) {
				// A reply starting with "<" counts as success only when it parses.
				ret = parseResponse(toStream(strResult));

			} else {
				// Worked example: {"list":[{...}]} is cut down to [{...}], which must be exactly
				// the JSON array text.
				if (strResult.startsWith("{")) {
					// 取第一个冒号之后、末尾括号之前的播放列表数组
					String playlistStr = strResult.substring(
							strResult.indexOf(":") + 1, strResult.length() - 1);
					// The playlist result decides the return value directly, and the XML parser is
					// skipped.
					return applyPlaylistJson(playlistStr);
				}
			}
		}

		return ret;
	}

	/**
	 * Parses a JSON playlist array and applies it to the state
	 * 
	 * @param result
	 */
	private boolean applyPlaylistJson(String result) {
		Playlist playlist = new Playlist();
		boolean ret = false;
		// Entries are collected first, and settings.playlist is replaced only after the whole
		// array parses, so a JSONException on any element leaves the previous playlist in place.
		ArrayList<PlaylistEntry> playlistEntrys = new ArrayList<PlaylistEntry>();
		try {
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonobject = jsonArray.getJSONObject(i);
				PlaylistEntry playlistEntry = new PlaylistEntry();
				MusicBean musicBean = new MusicBean();
				// Each element needs url, title, startpos and length, or getString throws
				// JSONException.
				String url = jsonobject.getString("url");
				String title = jsonobject.getString("title");
				String startPos = jsonobject.getString("startpos");
				String time = jsonobject.getString("length");
				musicBean.setUrl(url);
				musicBean.setTitle(title);
				musicBean.setStartPos(startPos);
				// length must be an integer string; a NumberFormatException is not caught here and
				// propagates to the calling setter, whose catch turns it into false.
				musicBean.setTime(Integer.parseInt(time));
				playlistEntry.setMusic(musicBean);
				playlistEntrys.add(playlistEntry);
			}
			playlist.setEntries(playlistEntrys);
			// The playlist is always tagged with the USB DMS media resource, whatever the reply
			// contains.
			playlist.setMediaServerResource(Const.MediaServer_Resource.MediaServer_USB_DMS);
			this.settings.playlist = playlist;
			// A fresh StatusTriple named "true" replaces the previous one, so getStatusFlag
			// reflects a successful playlist reply.
			this.settings.statusTriple = new StatusTriple();
			this.settings.statusTriple.name = "true";
			ret = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ret;
	}

	private static InputStream toStream(String s) {

		// getBytes() encodes with the platform default charset, which on Android is UTF-8.
		InputStream in = new ByteArrayInputStream(s.getBytes());
		return in;
	}

	/**
	 * Constructs a new settings object
	 */
	public WebSettingGateway() {
		// settings must exist before the codec is built, since the codec is given this instance to
		// write into.
		this.settings = new RouterState();
		this.codec = new WebParameterXml(this.settings);
	}

	/**
	 * 获取当前配置信息对象。
	 */

	public SSIDParameter getSsidParameter() {
		// Reads the cached state only, with no network call, so the value reflects the last parsed
		// reply.
		RouterState settings = this.settings;
		SSIDParameter ssidParameter = settings.getSsidParameter();
		return ssidParameter;
	}

	/**
	 * 设置当前配置信息对象
	 *  @param ssidParameter
	 * 
	 */
	public boolean setSsidParameter(SSIDParameter ssidParameter) {
		boolean ret = false;
		try {
			// False when the post returns null, when an XML reply fails to parse, or when the
			// codec throws during serialization.
			ret = sendXml(this.codec.ssidToXml(ssidParameter));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取当前AirDevice配置信息对象。
	 * 
	 * @return AirDevice
	 */

	public AirDevice getAirDevice() {
		RouterState settings = this.settings;
		AirDevice airDevice = settings.getAirDevice();

		return airDevice;
	}

	/**
	 * 设置当前AirDevice配置信息对象
	 * 
	 * @param airDevice
	 */
	public boolean setAirDevice(AirDevice airDevice) {
		boolean ret = false;
		try {
			// Same send path as setSsidParameter, using the codec's AirDevice serializer.
			ret = sendXml(this.codec.airDeviceToXml(airDevice));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取当前DMS配置信息对象。
	 * 
	 * @return DMS
	 */

	public DMS getDms() {
		RouterState settings = this.settings;
		DMS dms = settings.getDms();

		return dms;
	}

	/**
	 * 设置当前DMS配置信息对象
	 * 
	 * @param dms
	 */
	public boolean setDms(DMS dms) {
		boolean ret = false;
		try {
			// Same send path, using the DMS serializer; the DMS in settings changes only if the
			// reply parses into it.
			ret = sendXml(this.codec.dmsToXml(dms));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取当前FTP配置信息对象。
	 * 
	 * @return FTP
	 */

	public FTP getFtp() {
		RouterState settings = this.settings;
		FTP ftp = settings.getFtp();

		return ftp;
	}

	/**
	 * 设置当前FTP配置信息对象
	 * 
	 * @param ftp
	 */
	public boolean setFtp(FTP ftp) {
		boolean ret = false;
		try {
			// Same send path, using the FTP serializer.
			ret = sendXml(this.codec.ftpToXml(ftp));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取当前JoinWired配置信息对象。
	 * 
	 * @return JoinWired
	 */

	public JoinWired getJoinWired() {
		RouterState settings = this.settings;
		// JoinWired is stored in RouterState as its wired settings.
		JoinWired joinWired = settings.getWiredSettings();

		return joinWired;
	}

	/**
	 * 设置当前JoinWired配置信息对象
	 * 
	 * @param joinWired
	 */
	public boolean setJoinWired(JoinWired joinWired) {
		boolean ret = false;
		try {
			// Same send path, using the JoinWired serializer.
			ret = sendXml(this.codec.joinWiredToXml(joinWired));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取当前RemoteAP配置信息对象。
	 * 
	 * @return RemoteAP
	 */

	public RemoteAP getRemoteAp() {
		RouterState settings = this.settings;
		RemoteAP remoteAp = settings.getRemoteAp();

		return remoteAp;
	}

	/**
	 * 设置当前RemoteAP配置信息对象
	 * 
	 * @param remoteAp
	 */
	public boolean setRemoteAp(RemoteAP remoteAp) {
		boolean ret = false;
		try {
			// Same send path, using the RemoteAP serializer.
			ret = sendXml(this.codec.remoteApToXml(remoteAp));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取当前SAMBA配置信息对象。
	 * 
	 * @return SAMBA
	 */

	public SAMBA getSamba() {
		RouterState settings = this.settings;
		SAMBA samba = settings.getSamba();

		return samba;
	}

	/**
	 * 设置当前SAMBA配置信息对象
	 * 
	 * @param samba
	 */
	public boolean setSamba(SAMBA samba) {
		boolean ret = false;
		try {
			// Same send path, using the SAMBA serializer.
			ret = sendXml(this.codec.sambaToXml(samba));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取当前新固件更新状况
	 * 
	 * @return Newfw
	 */

	public Newfw getNewfw() {
		RouterState settings = this.settings;
		// Firmware state is only read here; none of these setters sends it.
		Newfw newfw = settings.getNewFirmware();

		return newfw;
	}

	/**
	 * SysInfo
	 * 
	 * 设置系统信息
	 * 
	 * @param objects
	 */

	public boolean setObjects(Object[] objects) {
		boolean ret = false;
		try {
			// All the objects go out in one request built by objectsToXml, so one true or false
			// covers them all.
			ret = sendXml(this.codec.objectsToXml(objects));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * 
	 * 获取当前ScanResultAP信息列表
	 * 
	 * @return List<ScanResultAP>
	 */

	public List<ScanResultAP> getParameterEntries() {

		RouterState routerstate = this.settings;
		// The scanned access points come from RouterState's AP list.
		List<ScanResultAP> deviceEntries = routerstate.getApList();
		return deviceEntries;

	}

	/**
	 * 从网页获取系统信息（较长超时）
	 * 
	 * @param xmlVal
	 */
	public boolean loadSysInfoSlow(String xmlVal) {

		String strResult = "";
		boolean ret = false;
		String url = AppConfig.serverUrl + "/cgi-bin/SysInfo";
		// Example: xmlVal "abc" gives <getSysInfo><abc></abc></getSysInfo>; xmlVal is inserted as
		// is, without escaping.
		String xmlData = "<getSysInfo><" + xmlVal + "></" + xmlVal
				+ "></getSysInfo>";

		Log.i("getParameterFromWeb", "1:" + System.currentTimeMillis());
		Log.i("getParameterFromWeb", "xmlVal = " + xmlData);

		// The first attempt uses postFormSlow's 10 s timeouts.
		strResult = HttpHelper.postFormSlow(url, xmlData);

		Log.i("getParameterFromWeb", "2:" + System.currentTimeMillis());
		// null or "timeout" means there is no usable reply, so nothing is parsed and settings keep
		// their old values.
		if (strResult == null || strResult.equals("timeout")) {
			ret = false;
		} else {
			if (strResult.equals("503")) {
				// On "503", the request is retried up to five times, 500 ms apart (about 2.5 s of
				// waiting at most), and the retries use postForm's 5 s/20 s timeouts rather than
				// the slow ones.
				for (int i = 0; i < 5; i++) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					strResult = HttpHelper.postForm(url, xmlData);
					if (strResult != null && !strResult.equals("timeout")) {
						if (!strResult.equals("503")) {
							break;
						} else {
							continue;
						}

					} else {
						// A lost reply during the retries ends the load at once with false.
						return false;
					}
				}

			}
			Log.i("getParameterFromWeb", "strResult:" + strResult);
			// If all five retries still return "503", that text is what gets parsed, and fails.
			ret = parseResponse(toStream(strResult));
			Log.i("getParameterFromWeb", "3:" + System.currentTimeMillis());
			Log.i("getParameterFromWeb", "ret:" + ret);
		}
		return ret;
	}

	/**
	 * 
	 * 从网页获取系统信息
	 * 
	 * @param xmlVal
	 */

	public boolean loadSysInfo(String xmlVal) {

		String strResult = "";
		boolean ret = false;
		String url = AppConfig.serverUrl + "/cgi-bin/SysInfo";
		String xmlData = "<getSysInfo><" + xmlVal + "></" + xmlVal
				+ "></getSysInfo>";

		Log.i("getParameterFromWeb", "1:" + System.currentTimeMillis());
		Log.i("getParameterFromWeb", "xmlVal = " + xmlData);

		// Uses postForm's 5 s connect and 20 s read timeouts.
		strResult = HttpHelper.postForm(url, xmlData);

		Log.i("getParameterFromWeb", "2:" + strResult);
		if (strResult == null || strResult.equals("timeout")) {
			ret = false;
		} else {
			if (strResult.equals("503")) {
				for (int i = 0; i < 5; i++) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					strResult = HttpHelper.postForm(url, xmlData);
					if (strResult != null && !strResult.equals("timeout")) {
						if (!strResult.equals("503")) {
							break;
						} else {
							continue;
						}

					} else {
						// A null or "timeout" reply during the retries ends the load at once with
						// false.
						return false;
					}
				}

			}
			Log.i("getParameterFromWeb", "strResult:" + strResult);
			// Any reply other than null or "timeout" reaches the parser, which updates the shared
			// settings the getters return.
			ret = parseResponse(toStream(strResult));
			Log.i("getParameterFromWeb", "3:" + System.currentTimeMillis());
			Log.i("getParameterFromWeb", "ret:" + ret);
		}
		return ret;
	}

	/**
	 * 获取当前DeviceEntry信息列表
	 * 
	 * @return List<StorageSection>
	 */

	public List<StorageSection> getDeviceEntries() {
		RouterState settings = this.settings;
		// StorageSection entries are kept in RouterState as its scan items.
		List<StorageSection> deviceEntries = settings.getScanItems();

		return deviceEntries;
	}

	/**
	 * 关闭Client
	 */

	public boolean disableClient() {
		boolean ret = false;
		try {
			// The new Client carries only the enable flag, its other fields keep Client's
			// defaults, and the cached Client in settings changes only when a reply parses into
			// it.
			Client client = new Client();
			client.enable = "OFF";
			ret = sendXml(this.codec.clientToXml(client));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

	/**
	 * 开启Client
	 */

	public boolean enableClient() {
		boolean ret = false;
		try {
			// The same as disableClient, with enable set to "ON".
			Client client = new Client();
			client.enable = "ON";
			ret = sendXml(this.codec.clientToXml(client));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 获取当前Client信息
	 * 
	 * @return Client
	 */

	public Client getClient() {
		RouterState settings = this.settings;
		// Returns the cached Client, which enableClient and disableClient do not overwrite
		// directly.
		Client client = settings.getClient();

		return client;
	}

	/**
	 * 获取当前LanSettings信息对象。
	 * 
	 * @return LanSettings
	 */

	public LanSettings getWifiSettings() {
		RouterState settings = this.settings;
		// Returns RouterState's LanSettings as last parsed.
		LanSettings lanSettings = settings.getLanSettings();

		return lanSettings;
	}

	/**
	 * 获取当前ValuePair信息对象。
	 * 
	 * @return ValuePair
	 */

	public ValuePair getConnectionSettings() {
		RouterState settings = this.settings;
		// Returns RouterState's ValuePair as last parsed.
		ValuePair valuePair = settings.getValuePair();

		return valuePair;
	}

	/**
	 * 获取当前AddressPair信息对象。
	 * 
	 * @return AddressPair
	 */

	public AddressPair getSystemSettings() {
		RouterState settings = this.settings;
		// Returns RouterState's AddressPair as last parsed.
		AddressPair addressPair = settings.getAddressPair();

		return addressPair;
	}

	/**
	 * 获取当前StatusTriple信息对象。
	 * 
	 * @return StatusTriple
	 */
	public StatusTriple getStatusFlag() {
		RouterState settings = this.settings;
		// applyPlaylistJson also replaces this object, so after a playlist reply its name is
		// "true".
		StatusTriple statusFlag = settings.getStatusTriple();

		return statusFlag;
	}

	/**
	 * 获取当前3G配置信息对象。
	 * 
	 * @return ThreeG
	 */
	public ThreeG getThreeG() {
		RouterState s = this.settings;
		// Returns the cached ThreeG state without any request.
		ThreeG threeg = s.getThreeG();
		return threeg;
	}

	/**
	 * 获取当前UserOnline信息对象。
	 * 
	 * @return UserOnline
	 */
	public UserOnline getUserOnline() {
		RouterState s = this.settings;
		// Returns the cached UserOnline state without any request.
		UserOnline userOnline = s.getUserOnline();
		return userOnline;
	}

	/**
	 * 获取当前MusicSpeed信息对象。
	 * 
	 * @return MusicSpeed
	 */
	public MusicSpeed getMusicSpeed() {
		RouterState s = this.settings;
		// Returns the cached MusicSpeed, read the same way as the surrounding getters.
		MusicSpeed OTAupgrade = s.getMusicSpeed();
		return OTAupgrade;
	}

	/**
	 * 获取当前OTAupgrade信息对象。
	 * 
	 * @return OTAupgrade
	 */
	public OTAupgrade getOtaUpgrade() {
		RouterState s = this.settings;
		// Returns the cached OTAupgrade state without any request.
		OTAupgrade OTAupgrade = s.getOtaUpgrade();
		return OTAupgrade;
	}

	/**
	 * 获取当前WifiCondition信息对象。
	 * 
	 * @return WifiCondition
	 */
	public WifiCondition getWifiCondition() {
		RouterState s = this.settings;
		// Returns the cached WifiCondition without any request.
		WifiCondition wifiCondition = s.getWifiCondition();
		return wifiCondition;
	}

	/**
	 * 获取当前播放列表。
	 * 
	 * @return Playlist
	 */
	public Playlist getPlaylist() {
		RouterState s = this.settings;
		// applyPlaylistJson sets this object after a JSON playlist reply to a set request.
		Playlist playlist = s.getPlaylist();
		return playlist;
	}

}
