/*
 * Runs the device settings screen. On creation it asks the device for its version and work mode,
 * and the gateway result is posted to the handler as message 0 or 1. initSettingViews then fills
 * either the device lists or the local-only list. Tapping a list row opens a settings sub-activity
 * with a request code; the bundle it returns is uploaded in an IndexedUploadTask with the same
 * code, and the three-argument onResult uses that code to pick a countdown length or an error
 * toast. The countdown dialog runs alongside a ServiceWaitTask thread, and confirming it restores
 * the phone's saved Wi-Fi network, broadcasts a service restart and finishes the activity.
 */
package com.weltalor.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.app.R;
import com.android.wifisettings.WifiSettingsLauncher;
import com.pelrevex.WebSetting.IndexedUploadTask;
import com.pelrevex.WebSetting.ProgressUploadTask;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.WebSetting.datastructures.AddressPair;
import com.android.common.webdav.WebSetting.datastructures.AirDevice;
import com.android.common.webdav.WebSetting.datastructures.Client;
import com.pelrevex.WebSetting.datastructures.EmptyRecordA;
import com.pelrevex.WebSetting.datastructures.JoinWired;
import com.pelrevex.WebSetting.datastructures.LanSettings;
import com.pelrevex.WebSetting.datastructures.OTAupgrade;
import com.pelrevex.WebSetting.datastructures.RemoteAP;
import com.android.common.webdav.WebSetting.datastructures.SSIDParameter;
import com.pelrevex.WebSetting.datastructures.SetLanguage;
import com.pelrevex.WebSetting.datastructures.ThreeG;
import com.android.common.webdav.WebSetting.datastructures.Upgrade;
import com.pelrevex.dialog.CountdownDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import xm.android.util.Logger;
import xm.view.ListView.ListViewCorner;

/**
 * Serves as the click listener for its own dialogs and lists, and as the callback for both upload
 * task types, so every task result and tap comes back into this one instance.
 */
public class NewSettingActivity extends SettingBaseActivity implements DialogInterface.OnClickListener,
		AdapterView.OnItemClickListener, ProgressUploadTask.ResultCallback, IndexedUploadTask.IndexedResultListener {
	private WifiManager wifiManager;
	/**
	 * Saved network the phone was on, found by findSavedWifiConfig; onClick reconnects to it after
	 * a countdown ends.
	 */
	private WifiConfiguration connectedWifiConfig;

	/**
	 * Holds at most one upgrade dialog; showUpgradeDialog dismisses any previous one before
	 * replacing it, and onDestroy dismisses it.
	 */
	private AlertDialog progressAlertDialog;
	protected JoinWired joinWiredInfo;
	protected ThreeG threeGInfo;
	RemoteAP remoteAPInfo;
	LanSettings extraInfo;
	OTAupgrade otaUpgradeInfo;
	LinearLayout localSettingLayout;
	LinearLayout deviceSettingLayout;
	TextView deviceVersionView;
	TextView localVersionView;
	CountdownDialog progressDialog;
	/**
	 * Only the most recently started upload task; each runSettingTask call replaces it.
	 */
	IndexedUploadTask setTask;

	/**
	 * Set by the two-argument onResult from gateway.getSystemSettings(); null means the query
	 * returned no system settings, and initSettingViews then shows no firmware line.
	 */
	AddressPair firmwareInfo;
	/**
	 * Upgrade index stored by showUpgradeDialog so the confirm listener can read it after the
	 * dialog closes.
	 */
	int pendingRequestCode;
	ListViewCorner deviceList, internetList, softwareList, otherList, localList;
	/**
	 * Shared scratch list that every adapter builder replaces; each SimpleAdapter keeps the list
	 * it was built with, so this field only points at the latest one.
	 */
	ArrayList<Map<String, Object>> listItems;

	private final int statusOff = 0;
	private final int statusOn = 1;
	private final int statusPending = 2;
	/**
	 * Set from the display screen's settingchanged flag when request 11 returns.
	 */
	private boolean needRebootMainActivity = false;
	/**
	 * Parallel to deviceSummaries: initSettingViews indexes both with the same i, so the two
	 * arrays must stay the same length. The row order 0 to 3 is also the position switch in
	 * onItemClick.
	 */
	int[] deviceTitles = new int[] { R.string.setting_remote_service_air_setting_name, R.string.setting_device_base_title,
			R.string.setting_device_fromware_title, R.string.setting_device_onekeycheck_title };
	int[] deviceSummaries = new int[] { R.string.setting_remote_service_air_setting_name_summary,
			R.string.setting_device_base_summary, R.string.setting_device_fromware_summary,
			R.string.setting_device_onekeycheck_summary };

	/**
	 * One internet row; its summary starts as the "no" string and is replaced by
	 * refreshInternetItem.
	 */
	private int[] internetTitles = new int[] { R.string.setting_device_internet_title };
	/**
	 * Must stay the same length as displaySummaries because createDisplayAdapter reads both with
	 * one index.
	 */
	private int[] displayTitles = new int[] { R.string.setting_device_display_title };
	private int[] displaySummaries = new int[] { R.string.setting_device_display_summary };
	/**
	 * Row order matches the otherList positions in onItemClick: 0 status (16), 1 help (17), 2
	 * service (2), 3 upgrade (3).
	 */
	private int[] otherTitles = new int[] {
			R.string.setting_device_devicestatus_title, R.string.setting_device_helpcenter_title,
			R.string.setting_remote_service, R.string.setting_remote_upgrade };
	/**
	 * Rows of the local-only list used when no device is online; position 0 opens system Wi-Fi
	 * settings, 1 display (11), 2 help (17).
	 */
	private int[] connectModeTitles = new int[] { R.string.setting_connect_mode, R.string.setting_device_display_title,
			R.string.setting_device_helpcenter_title };
	public Handler handler;

	/**
	 * Builds the title-only adapter for the local list from connectModeTitles using layout
	 * listitem8, with no summary column.
	 */
	private ListAdapter applySlideInAnimation() {
		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < connectModeTitles.length; i++) {
			Map<String, Object> _map = new HashMap<String, Object>();
			String _title = getString(connectModeTitles[i]);
			_map.put("title", _title);
			listItems.add(_map);

		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItems, R.layout.listitem8, new String[] {
				"title" }, new int[] { R.id.listitem8_title });
		return listItemAdapter;
	}

	/**
	 * The handler is created at construction, so it already exists when any task result posts a
	 * message to it.
	 */
	public NewSettingActivity() {
		handler = new NewSettingHandler(this);
	}

	// Sends the current system language to the device.
	static void sendDeviceLanguage(NewSettingActivity activity) {
		String language = activity.getResources().getConfiguration().locale.getLanguage();
		SetLanguage setLanguage = new SetLanguage();
		setLanguage.value = language;
		activity.runSettingTask(setLanguage, 20);
	}

	/**
	 * Starts the activity without a request code, so no result comes back to onActivityResult.
	 */
	static void openActivity(NewSettingActivity activity, Class c) {
		Intent intent = new Intent();
		intent.setClass(activity.context, c);
		activity.startActivity(intent);
	}

	// Shows the device settings when a device is online, otherwise the local settings.
	static void initSettingViews(NewSettingActivity activity, boolean deviceOnline) {
		String firmwareString = null;
		if (deviceOnline) {
			activity.deviceSettingLayout = (LinearLayout) activity.findViewById(R.id.llDeviceSetting);
			activity.deviceList = (ListViewCorner) activity.findViewById(R.id.ListViewCornerDevice);
			activity.internetList = (ListViewCorner) activity.findViewById(R.id.ListViewCornerInternet);
			activity.softwareList = (ListViewCorner) activity.findViewById(R.id.ListViewCornerSoftware);
			activity.otherList = (ListViewCorner) activity.findViewById(R.id.ListViewCornerOther);
			activity.deviceVersionView = (TextView) activity.findViewById(R.id.tvDeviceVersion);
			// Device rows get both a title and a summary, using layout listitem7; the other three
			// lists come from their own builders.
			ListViewCorner deviceListView = activity.deviceList;
			activity.listItems = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < activity.deviceTitles.length; i++) {
				Map<String, Object> _map = new HashMap<String, Object>();
				_map.put("title", activity.getString(activity.deviceTitles[i]));
				_map.put("summary", activity.getString(activity.deviceSummaries[i]));
				activity.listItems.add(_map);
			}
			deviceListView.setAdapter(new SimpleAdapter(activity, activity.listItems, R.layout.listitem7,
					new String[] { "title", "summary" }, new int[] { R.id.listitem7_title, R.id.listitem7_summary }));
			activity.internetList.setAdapter(activity.createInternetAdapter());
			activity.softwareList.setAdapter(activity.createDisplayAdapter());
			activity.otherList.setAdapter(activity.createOtherAdapter());
			// All four lists share this activity as their click listener, and onItemClick tells
			// them apart by comparing the parent to these fields.
			activity.deviceList.setOnItemClickListener(activity);
			activity.internetList.setOnItemClickListener(activity);
			activity.softwareList.setOnItemClickListener(activity);
			activity.otherList.setOnItemClickListener(activity);
			String versionString;
			// If the version lookup throws, versionString becomes null and is still used below.
			try {
				versionString = activity.getResources().getString(R.string.version_show) + activity.getAppVersion();
			} catch (Exception e) {
				e.printStackTrace();
				versionString = null;
			}
			// The firmware line depends on which AddressPair parts are present. For example, host
			// "A" and port "B" give fromware + "A & B"; host "A" alone gives fromware + "A";
			// neither gives fromware + "UNKNOWN".
			if (activity.firmwareInfo != null) {
				String fromware = activity.getResources().getString(R.string.fromware);
				if (activity.firmwareInfo.host != null && activity.firmwareInfo.port != null) {
					firmwareString = fromware + activity.firmwareInfo.host + " & " + activity.firmwareInfo.port;
				} else if (activity.firmwareInfo.host != null) {
					firmwareString = fromware + activity.firmwareInfo.host;
				} else if (activity.firmwareInfo.port != null) {
					firmwareString = fromware + activity.firmwareInfo.port;
				} else {
					firmwareString = fromware + "UNKNOWN";
				}
			}
			// The firmware line is appended on a second line only when firmwareInfo was present.
			String text = firmwareString != null ? versionString + "\n" + firmwareString : versionString;
			activity.deviceVersionView.setText(text);
			activity.deviceSettingLayout.setVisibility(View.VISIBLE);
			return;
		}
		activity.localSettingLayout = (LinearLayout) activity.findViewById(R.id.llLocalSetting);
		activity.localList = (ListViewCorner) activity.findViewById(R.id.ListViewCornerLocal);
		activity.localVersionView = (TextView) activity.findViewById(R.id.tvLocalVersion);
		activity.localList.setAdapter(activity.applySlideInAnimation());
		activity.localList.setOnItemClickListener(activity);
		// On failure firmwareString stays null, so the local version text is set to null.
		try {
			firmwareString = activity.getResources().getString(R.string.version_show) + activity.getAppVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.localVersionView.setText(firmwareString);
		activity.localSettingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Each request* helper queries one device key through executeSecondaryTask and hands the reply
	 * to a callback bound to this activity.
	 */
	static void requestRemoteAPInfo(NewSettingActivity activity) {
		activity.executeSecondaryTask(new RemoteApCallback(activity), new String[] { "RemoteAP" });
	}

	static void requestJoinWiredInfo(NewSettingActivity activity) {
		activity.executeSecondaryTask(new JoinWiredCallback(activity), new String[] { "JoinWired" });
	}

	static void requestThreeGInfo(NewSettingActivity activity) {
		activity.executeSecondaryTask(new ThreeGCallback(activity), new String[] { "G3" });
	}

	/**
	 * The countdown length comes from the device when the status flag carries a detail string,
	 * parsed as a decimal integer; otherwise nextTime is used. For example, detail "30" gives a
	 * 30-second countdown, and no flag with nextTime 40 gives 40.
	 */
	private void handleSetResult(WebSettingGateway gateway1, int nextTime) {
		if (gateway1.getStatusFlag() != null && gateway1.getStatusFlag().detail != null) {
			int time = Integer.parseInt(gateway1.getStatusFlag().detail);
			this.showProgressDialog(time);
		} else {
			this.showProgressDialog(nextTime);
		}
	}

	/**
	 * The request code chosen here returns in onActivityResult and decides which bundle key is
	 * read.
	 */
	private void startSettingActivity(Class c, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, c);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * The requestCode travels with the task and comes back in onResult(result, gateway,
	 * requestCode), which is how that method knows which setting finished.
	 */
	private void runSettingTask(Object object, int requestCode) {
		setTask = new IndexedUploadTask(context, this, requestCode);

		setTask.execute(object);
	}

	/**
	 * Initial internet adapter, with every row showing the "no" summary until refreshInternetItem
	 * supplies real status.
	 */
	final SimpleAdapter createInternetAdapter() {

		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < internetTitles.length; i++) {
			Map<String, Object> _map = new HashMap<String, Object>();
			String _title = getString(internetTitles[i]);
			_map.put("title", _title);
			_map.put("summary", getString(R.string.setting_device_internet_summary_no));
			listItems.add(_map);

		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItems, R.layout.listitem7,
				new String[] { "title", "summary" }, new int[] { R.id.listitem7_title, R.id.listitem7_summary });
		return listItemAdapter;

	}

	/**
	 * Same rows as createInternetAdapter, but every row shows the given summary.
	 */
	private SimpleAdapter createInternetStatusAdapter(String summaryString) {

		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < internetTitles.length; i++) {
			Map<String, Object> _map = new HashMap<String, Object>();
			String _title = getString(internetTitles[i]);
			_map.put("title", _title);
			_map.put("summary", summaryString);
			listItems.add(_map);

		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItems, R.layout.listitem7,
				new String[] { "title", "summary" }, new int[] { R.id.listitem7_title, R.id.listitem7_summary });
		return listItemAdapter;

	}

	final SimpleAdapter createDisplayAdapter() {
		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < displayTitles.length; i++) {
			Map<String, Object> _map = new HashMap<String, Object>();
			String _title = getString(displayTitles[i]);
			_map.put("title", _title);
			_map.put("summary", getString(displaySummaries[i]));
			listItems.add(_map);

		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItems, R.layout.listitem7,
				new String[] { "title", "summary" }, new int[] { R.id.listitem7_title, R.id.listitem7_summary });
		return listItemAdapter;
	}

	/**
	 * Title-only rows using listitem8, like the local list.
	 */
	final SimpleAdapter createOtherAdapter() {
		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < otherTitles.length; i++) {
			Map<String, Object> _map = new HashMap<String, Object>();
			String _title = getString(otherTitles[i]);
			_map.put("title", _title);
			listItems.add(_map);

		}

		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItems, R.layout.listitem8, new String[] {
				"title" }, new int[] { R.id.listitem8_title });
		return listItemAdapter;
	}

	/**
	 * Finds the saved network matching the current connection. A non-null BSSID is taken to mean
	 * the phone is associated. Both getSSID and WifiConfiguration.SSID return quoted names such as
	 * "\"Home\"", so they are compared directly. Any exception counts as not found.
	 */
	private boolean findSavedWifiConfig() {
		boolean result = false;
		try {
			if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				WifiInfo currentConnectedWifi = wifiManager.getConnectionInfo();
				String ssid = null;
				if (currentConnectedWifi.getBSSID() != null) {
					ssid = currentConnectedWifi.getSSID();
				}
				if (ssid != null) {
					List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
					// On an empty or null list, connectedWifiConfig keeps its previous value and
					// the method returns false.
					if (list != null && list.size() > 0) {
						for (WifiConfiguration config : list) {
							if (config.SSID.equals(ssid)) {
								connectedWifiConfig = config;
								result = true;
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Only indexes 2 (wireless), 3 (wired) and 4 (3G) build a summary; any other index leaves
	 * summary null, and the list is not touched.
	 */
	protected final void refreshInternetItem(int itemIndex) {
		String summary = null;

		switch (itemIndex) {
		case 2:
			StringBuilder sb11 = new StringBuilder();
			String _status = "";

			boolean isConnected = false;
			_status = "-" + getString(R.string.setting_remote_wireless_wlan_not_connected);
			// Status "0" means connected. For example, status "0" with ssid "Office" gives
			// wireless label + "-" + connected label + "-Office"; any other status gives wireless
			// label + "-" + not-connected label, with no SSID.
			if (remoteAPInfo != null && remoteAPInfo.status.equals("0")) {
				isConnected = true;
				_status = "-" + getString(R.string.setting_remote_wireless_wlan_connected);
			}
			String _value = "";
			if (remoteAPInfo != null && remoteAPInfo.ssid != null) {
				if (isConnected) _value = "-" + remoteAPInfo.ssid;
			}

			sb11.append(this.getString(R.string.setting_remote_wireless_wlan_wireless)).append(_status).append(
					_value);
			summary = sb11.toString();
			break;
		case 3:
			StringBuilder sb12 = new StringBuilder();
			String _modeString = "";
			// The wired mode strings are matched exactly and case-sensitively; an unknown or null
			// mode adds nothing after the wired label.
			if (joinWiredInfo != null && joinWiredInfo.WiredMode != null) {
				if (joinWiredInfo.WiredMode.equals("DHCP")) {
					_modeString = "-"
							+ this.getString(R.string.setting_remote_service_router_setting_auto_ip);
				} else if (joinWiredInfo.WiredMode.equals("StaticIP")) {
					_modeString = "-"
							+ this.getString(R.string.setting_remote_service_router_setting_static_ip);
				} else if (joinWiredInfo.WiredMode.equals("PPPOE")) {
					_modeString = "-"
							+ this.getString(R.string.setting_remote_service_router_setting_pppoe);
				}
			}
			sb12.append(this.getString(R.string.setting_remote_wireless_wlan_wired)).append(_modeString);
			summary = sb12.toString();
			break;
		case 4:
			StringBuilder sb13 = new StringBuilder();
			String _modeString1 = "";
			String _status1 = "";
			// 3G "auto" and "manual" reuse the router's automatic-IP and static-IP labels.
			if (threeGInfo != null && threeGInfo.apnmode != null) {
				if (threeGInfo.apnmode.equals("auto")) {
					_modeString1 = "-"
							+ this.getString(R.string.setting_remote_service_router_setting_auto_ip);
				} else if (threeGInfo.apnmode.equals("manual")) {
					_modeString1 = "-"
							+ this.getString(R.string.setting_remote_service_router_setting_static_ip);
				}
			}
			if (threeGInfo != null && threeGInfo.status != null) {
				// For 3G only status "2" counts as connected; any other value, or a missing
				// status, shows not connected.
				if (threeGInfo.status.equals("2")) {
					_status1 = "-" + this.getString(R.string.setting_remote_wireless_wlan_connected);
				} else {
					_status1 = "-" + this.getString(R.string.setting_remote_wireless_wlan_not_connected);
				}
			} else {
				_status1 = "-" + this.getString(R.string.setting_remote_wireless_wlan_not_connected);
			}
			sb13.append(this.getString(R.string.setting_remote_wireless_wlan_3g)).append(_modeString1).append(
					_status1);
			summary = sb13.toString();
			break;
		default:
			break;
		}
		if (summary != null) {
			// The list is looked up again and rebuilt with a single adapter, so every internet row
			// gets the same summary, and the listener is attached again.
			internetList = (ListViewCorner) this.findViewById(R.id.ListViewCornerInternet);
			internetList.setAdapter(this.createInternetStatusAdapter(summary));
			internetList.setOnItemClickListener(this);
		}
	}

	/**
	 * Confirming goes to UpgradeDialogListener, which can read index from pendingRequestCode;
	 * cancelling goes to EmptyDialogListener.
	 */
	protected final void showUpgradeDialog(String version, String info, int index) {
		this.pendingRequestCode = index;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(version);
		builder.setMessage(info);
		builder.setPositiveButton(getResources().getString(R.string.setting_remote_upgrade_sure),
				new UpgradeDialogListener(this));
		builder.setNegativeButton(getResources().getString(R.string.setting_remote_upgrade_cancle),
				new EmptyDialogListener(this));
		if (progressAlertDialog != null) {
			progressAlertDialog.dismiss();
			progressAlertDialog = null;
		}
		progressAlertDialog = builder.create();
		progressAlertDialog.show();
	}

	@Override
	public final void onResult(boolean result, WebSettingGateway gateway) {
		Message msg = new Message();
		firmwareInfo = gateway.getSystemSettings();
		if (firmwareInfo != null) {
			msg.what = 0;
			RemoteUpgradeCallback callback = new RemoteUpgradeCallback(this);
			this.executeSecondaryTask(callback, new String[] { "WorkMode" });
		} else {
			msg.what = 1;
		}
		handler.sendMessage(msg);

	}

	@Override
	public final void onResult(boolean result, WebSettingGateway gateway, int requestCode) {

		Logger.logDebug("test", "setComplete ret = " + result + ";requestCode = " + requestCode);
		switch (requestCode) {
		case 1:
			if (result) {
				this.handleSetResult(gateway, 40);
			} else {
				this.showErrorToast(0);
			}
			break;
		case 2:
			Logger.logInfo("test", "afterSERVICESetCompleted ret = " + result);
			if (!result) {
				this.showErrorToast(0);
			}
			break;
		case 3:
			if (result) {
				// For an upgrade, a countdown starts only when the status flag's name is "true".
				// Otherwise the device's code string is shown as a toast, and with no flag a
				// generic upgrade error is shown. A failed upgrade request shows nothing.
				if ((gateway.getStatusFlag() != null) && gateway.getStatusFlag().name.equals("true")) {
					this.handleSetResult(gateway, 10);
				} else if ((gateway.getStatusFlag() != null) && (gateway.getStatusFlag().code != null)) {
					Toast.makeText(context, gateway.getStatusFlag().code, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, R.string.setting_upgrade_error_message, Toast.LENGTH_LONG).show();
				}
			}
			break;
		case 4:
			if (result) {
				this.handleSetResult(gateway, 40);
			} else {
				this.showErrorToast(0);
			}
			break;
		case 5:
			if (result) {
				this.handleSetResult(gateway, 5);
			} else {
				this.showErrorToast(0);
			}
			break;
		case 18:
			if (result) {
				// A successful rename is broadcast before the countdown starts, so listeners can
				// pick up the new device name.
				sendBroadcast(new Intent("action.dlna.upnp.devicescanservice.airdevice.changename"));
				this.handleSetResult(gateway, 20);
			} else {
				this.showErrorToast(0);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The argument is the countdown length handed to CountdownDialog. This activity is its click
	 * listener, so onClick handles its end. Exceptions from show() are dropped, and
	 * ServiceWaitTask starts whether or not the dialog appeared.
	 */
	public final void showProgressDialog(int progress) {
		progressDialog = new CountdownDialog(this, this, progress);
		try {
			progressDialog.show();
		} catch (Exception e) {

		}

		Thread waitTask = new Thread(new ServiceWaitTask());
		waitTask.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Logger.logDebug("test", "resultCode " + resultCode);
			// Records the phone's current saved network before any upload, so onClick can
			// reconnect to it after the device restarts its network.
			findSavedWifiConfig();
			switch (requestCode) {
			case 1: {
				Bundle bundle = data.getBundleExtra("Bundle");
				if (bundle != null) {
					Object object = bundle.get("SSID");
					if (object != null) {
						SSIDParameter param = (SSIDParameter) object;
						Logger.logDebug("test", "ssid = " + param.name + ";encrypt = " + param.encrypt);
						this.runSettingTask(param, requestCode);
					}

				}
			}
				break;
			case 2: {
				// FTP, SAMBA and DMS settings that are present are sent together in one task; if
				// none are present, nothing is sent.
				ArrayList<Object> list = new ArrayList<Object>();
				Bundle bundle = data.getBundleExtra("Bundle");
				if (bundle != null) {

					Object object = bundle.get("FTP");
					if (object != null) {
						list.add(object);
					}
					object = bundle.get("SAMBA");
					if (object != null) {
						list.add(object);
					}
					object = bundle.get("DMS");
					if (object != null) {
						list.add(object);
					}
				}
				if (list.size() > 0) {
					Object[] array = list.toArray();
					setTask = new IndexedUploadTask(context, this, requestCode);
					setTask.execute(array);
				}

			}
				break;
			case 3: {
				Bundle bundle = data.getBundleExtra("Bundle");
				if (bundle != null) {
					Object object = bundle.get("Upgrade");
					if (object != null) {
						Upgrade upgrade = (Upgrade) object;
						this.runSettingTask(upgrade, requestCode);
					}

				}
			}
				break;
			case 4: {
				Bundle bundle = data.getBundleExtra("Bundle");
				// Only the first key found among Client, RemoteAP, JoinWired and G3 is uploaded,
				// all under code 4. The break inside each if leaves the switch.
				if (bundle != null) {
					Object object = bundle.get("Client");
					if (object != null) {
						Client client = (Client) object;
						this.runSettingTask(client, requestCode);
						break;
					}
					object = bundle.get("RemoteAP");
					if (object != null) {
						RemoteAP remoteAP = (RemoteAP) object;
						this.runSettingTask(remoteAP, requestCode);
						break;
					}
					object = bundle.get("JoinWired");
					if (object != null) {
						JoinWired joinWired = (JoinWired) object;
						this.runSettingTask(joinWired, requestCode);
						break;
					}
					object = bundle.get("G3");
					if (object != null) {
						ThreeG threeG = (ThreeG) object;
						this.runSettingTask(threeG, requestCode);
						break;
					}
					// A disconnect request sends an empty record under code 5, so its result uses
					// the 5-second default.
					object = bundle.get("DisconnectWan");
					if (object != null) {
						EmptyRecordA disconnectWanRequest = new EmptyRecordA();
						this.runSettingTask(disconnectWanRequest, 5);
					}
				}
			}
				break;
			case 11: {
				Bundle bundle = data.getBundleExtra("Bundle");
				if (bundle != null) {
					// A changed display setting marks that the main activity needs a restart;
					// otherwise the flag is cleared.
					Boolean isChanged = bundle.getBoolean("settingchanged");
					if (isChanged) {
						needRebootMainActivity = true;
						Logger.logInfoWithTag(this, "resultDisplay  needRebootMainActivity = true");
						break;
					}
					Logger.logInfoWithTag(this, "resultDisplay  needRebootMainActivity = false");
					needRebootMainActivity = false;
				}
			}

				break;

			case 18: {
				Bundle bundle = data.getBundleExtra("Bundle");
				if (bundle != null) {
					Object object = bundle.get("airplay");
					if (object != null) {
						AirDevice param = (AirDevice) object;
						String deviceName = param.name;
						this.runSettingTask(param, requestCode);
					}
				}

			}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog.equals(progressDialog)) {
			if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				if (connectedWifiConfig != null) {
					WifiInfo info = wifiManager.getConnectionInfo();
					if (info.getSSID() != null) {
						// Reconnects only when the phone is on a different network than the one
						// recorded before the upload.
						if (!info.getSSID().equals(connectedWifiConfig.SSID)) {
							wifiManager.enableNetwork(connectedWifiConfig.networkId, true);
						}
					}
					// Strips the quotes Android puts around configured SSIDs, so "\"Home\"" is
					// shown as Home.
					String getSSID = connectedWifiConfig.SSID.replace("\"", "");
					showSsidToast(101, getSSID);
				}
			} else {
				// With Wi-Fi off, the user is sent to the system Wi-Fi settings instead.
				showSsidToast(100, null);
				WifiSettingsLauncher.openWifiSettings(this);
			}
			// In every case the service restart is broadcast and this screen finishes.
			Intent mintent = new Intent();
			System.out.println("记录5");
			mintent.setAction("action.restart.upnp.service.dlna");
			context.sendBroadcast(mintent);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// context is set before super.onCreate and before any task starts, because runSettingTask,
		// openActivity and the toasts all use it.
		context = this.getBaseContext();
		// requestWindowFeature must come before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_setting);
		super.onCreate(savedInstanceState);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// This activity is passed as the callback, and the reply arrives in the two-argument
		// onResult.
		executeWebTask(this, "Version", "WorkMode");

	}

	@Override
	public void onDestroy() {
		// Both dialogs are closed before the window goes away; otherwise Android reports a leaked
		// window.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		if (progressAlertDialog != null) {
			progressAlertDialog.dismiss();
			progressAlertDialog = null;
		}

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.logInfo("test", "position = " + position);
		// Positions follow the order of each list's title array, and each request code chosen here
		// selects a branch in onActivityResult.
		if (parent == deviceList) {
			switch (position) {
			case 0:
				this.startSettingActivity(NewSettingDeviceNameActivity.class, 18);
				break;
			case 1:
				this.startSettingActivity(NewSettingDeviceBaseActivity.class, 1);
				break;
			case 2:

				// Firmware and one-key check query the device directly and open no sub-activity.
				OtaUpgradeCallback otaCallback = new OtaUpgradeCallback(this);
				executeSecondaryTask(otaCallback, new String[] { "OTAupgrade" });

				break;
			case 3:

				OneKeyCheckCallback onekeyCallback = new OneKeyCheckCallback(this);
				executeSecondaryTask(onekeyCallback, new String[] { "UserOnline" });
				break;
			default:
				break;
			}
		} else if (parent == internetList) {
			switch (position) {
			case 0:
				this.startSettingActivity(NewSettingDeviceNetWorkActivity.class, 4);
				break;

			default:
				break;
			}
		} else if (parent == softwareList) {
			switch (position) {
			case 0:
				this.startSettingActivity(NewSettingDeviceDisplayActivity.class, 11);
				break;

			default:
				break;
			}
		} else if (parent == otherList) {
			switch (position) {
			case 0:
				this.startSettingActivity(NewSettingDeviceStatusActivity.class, 16);
				break;
			case 1:
				this.startSettingActivity(NewSettingDeviceHelpActivity.class, 17);
				break;
			case 2:
				this.startSettingActivity(NewSettingDeviceServiceActivity.class, 2);
				break;
			case 3:
				this.startSettingActivity(NewSettingDeviceUpdateActivity.class, 3);
				break;
			default:
				break;
			}
		} else if (parent == localList) {
			switch (position) {
			case 0:
				// Local mode has no device to configure, so the first row hands off to the system
				// Wi-Fi settings and closes this screen.
				WifiSettingsLauncher.openWifiSettings(this);
				finish();
				break;
			case 1:
				this.startSettingActivity(NewSettingDeviceDisplayActivity.class, 11);
				break;
			case 2:
				this.startSettingActivity(NewSettingDeviceHelpActivity.class, 17);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Runs on its own thread from showProgressDialog. It does nothing when the application has no
	 * device manager.
	 */
	public final class ServiceWaitTask implements Runnable {

		@Override
		public final void run() {
			if (JamendoApplication.getInstance().getDeviceManager() != null) {
				// Wait as long as the device is still in the pending state.
				while (JamendoApplication.getInstance().getDeviceManager().getRendererManager().hasSelectionChanged()) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();

					}
					System.out.println("还在循环！");
				}

				// Waits one more second after the loop ends before stopping playback on the
				// current player engine.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				JamendoApplication.getInstance().getCurrentPlayerEngine().stopPlayback();
			}

		}

	}
}
