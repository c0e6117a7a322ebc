package com.weltalor.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.weltalor.app.R;
import com.weltalor.config.AppConfig;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.WebSetting.datastructures.JoinWired;
import com.android.common.webdav.WebSetting.datastructures.SSIDParameter;
import com.pelrevex.dialog.ApSettingDialog;
import com.pelrevex.dialog.CountdownDialog;
import com.pelrevex.dialog.RouterSettingDialog;
import com.pelrevex.dialog.WifiApDialog;
import com.pelrevex.stub.EmptyStub;

/*
 * handle wireless, ext and scan list setting.
 */
public class SettingWirelessActivity extends PreferenceActivity implements
		DialogInterface.OnClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener,
		Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {
	private EmptyStub configHelper = null;
	private ApSettingDialog ssidDialog = null;
	/**
	 * 搜索目前可用AP列表的dialog
	 */
	WifiApDialog connectDialog;
	private CountdownDialog resultDialog;
	private RouterSettingDialog wiredDialog = null;
	private Preference pendingPreference = null;
	/**
	 * Preference card for switch AP.
	 */
	CheckBoxPreference wirelessSwitch = null;
	/**
	 * Preference card for setting network parameters on RouterSetting page.
	 */
	Preference wiredSettingPreference = null;
	/**
	 * Preference card for network through wired network switch parameters.
	 */
	CheckBoxPreference wiredSwitch = null;
	/**
	 * Scan AP button.
	 */
	Preference scanPreference = null;
	/**
	 * Web setting help-class, used to do all setting.
	 */
	WebSettingGateway wirelessState = new WebSettingGateway();
	/**
	 * Preference slot for storing the wired setting list.
	 */
	PreferenceCategory wiredCategory;
	/**
	 * Preference slot for storing the wireless setting list.
	 */
	private PreferenceCategory wirelessCategory;
	private String[] securityTypes = { "none", "WEP", "WPA-PSK","WPA2-PSK" };
	boolean settingsReady = false;
	ProgressDialog progressDialog = null;
	SSIDParameter ssidParameter; // for ssid setting
	JoinWired joinWiredConfig; // for wired set dialog
	Handler handler = new WirelessMessageHandler(this);

	/**
	 * handle add ap response
	 */
	final void addCheckNHandler(int ret) {
		Log.i("SettingWirelessActivity", "ret = " + ret);
		// Only 1 counts as success; any other value shows the failure toast. detail is parsed
		// as whole seconds, so "30" gives a 30-second countdown.
		if (ret == 1) { // success.
			if (wirelessState.getStatusFlag() != null
					&& wirelessState.getStatusFlag().detail != null) {
				showRestartDialog(Integer
						.parseInt(wirelessState.getStatusFlag().detail));
			} else { // restart time unknown, use default value.
				showRestartDialog(50);
			}
		} else { // failure.
			Toast.makeText(this,
					R.string.setting_remote_wireless_setting_ssid_failed,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Show the restart dialog, countdown for seconds.
	 * 
	 * @param countdown seconds to count down
	 */
	final void showRestartDialog(int countdown) {
		// The activity is also the click listener. onClick recognises this dialog by identity, so
		// the field must hold the dialog that is being shown.
		resultDialog = new CountdownDialog(this, this, countdown);
		// A failure to show is ignored. The field still refers to the dialog, so onDestroy can
		// cancel it.
		try {
			resultDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Show the loaded wired/wireless state on the preferences and start
	 * listening to their changes.
	 */
	static void updateNetworkState(SettingWirelessActivity activity) {
		// Only an explicit "OFF" removes the wired category. A null JoinWired or a null enable
		// value keeps it on screen.
		if (activity.wirelessState.getJoinWired() != null
				&& activity.wirelessState.getJoinWired().JoinWired_enable != null
				&& activity.wirelessState.getJoinWired().JoinWired_enable.equals("OFF")) {
			Log.i("SettingWirelessActivity", "JoinWired_enable = "
					+ activity.wirelessState.getJoinWired().JoinWired_enable);
			// wired is not available, hide the wired category
			Log.i("SettingWirelessActivity", "ret1 = "
					+ activity.getPreferenceScreen().removePreference(activity.wiredCategory));
		}
		// Mode 1 is wireless and 0 is wired. A missing or non-numeric mode becomes -1, which turns
		// both switches off and disables both buttons.
		int mode;
		if (activity.wirelessState.getWifiSettings() != null) {
			try {
				mode = Integer.parseInt(activity.wirelessState.getWifiSettings().ipAddress);
			} catch (Exception e) {
				e.printStackTrace();
				mode = -1;
			}
		} else {
			mode = -1;
		}
		if (mode == 1) { // wireless
			activity.wirelessSwitch.setChecked(true);
			// Any status other than "1" is shown as connected. The SSID is appended when known,
			// giving "<connected text>-MyAp".
			if (activity.wirelessState.getRemoteAp() != null
					&& activity.wirelessState.getRemoteAp().status != null
					&& !activity.wirelessState.getRemoteAp().status.equals("1")) {
				if (activity.wirelessState.getRemoteAp().ssid != null) {
					String summary = activity.getString(R.string.setting_remote_wireless_wlan_connected)
							+ "-" + activity.wirelessState.getRemoteAp().ssid;
					activity.wirelessSwitch.setSummaryOn(summary);
				} else {
					activity.wirelessSwitch.setSummaryOn(R.string.setting_remote_wireless_wlan_connected);
				}
			} else { // other status, disconnect.
				activity.wirelessSwitch
						.setSummaryOn(R.string.setting_remote_wireless_wlan_not_connected);
			}
			// The switches are kept exclusive. With wireless on, wired is off and only the scan
			// button is enabled.
			activity.wiredSwitch.setChecked(false);
			activity.scanPreference.setEnabled(true);
			activity.wiredSettingPreference.setEnabled(false);
		} else if (mode == 0) { // wired
			if (activity.wirelessState.getJoinWired() != null) {
				String wiredMode = activity.wirelessState.getJoinWired().WiredMode;
			}
			activity.wiredSwitch.setChecked(true);
			activity.wirelessSwitch.setChecked(false);
			activity.wiredSettingPreference.setEnabled(true);
			activity.scanPreference.setEnabled(false);
		} else { // unknown mode, both off
			activity.wirelessSwitch.setChecked(false);
			activity.wiredSwitch.setChecked(false);
			activity.wiredSettingPreference.setEnabled(false);
			activity.scanPreference.setEnabled(false);
		}
		// An explicit client "OFF" overrides the mode and forces the wireless switch off.
		if (activity.wirelessState.getClient() != null
				&& activity.wirelessState.getClient().enable != null
				&& activity.wirelessState.getClient().enable.equals("OFF")) {
			activity.wirelessSwitch.setChecked(false);
			activity.scanPreference.setEnabled(false);
		}
		// Change listeners are attached only after the state is shown, so the setChecked calls
		// above do not reach onPreferenceChange.
		activity.wiredSettingPreference.setOnPreferenceClickListener(activity);
		activity.wirelessSwitch.setOnPreferenceChangeListener(activity);
		activity.wiredSwitch.setOnPreferenceChangeListener(activity);
		activity.scanPreference.setOnPreferenceClickListener(activity);
		// Until this point onSharedPreferenceChanged returns early, so the setChecked calls above
		// do not start scans.
		activity.settingsReady = true;
	}

	/**
	 * Show the restart dialog with the device's restart time, or 50 seconds
	 * if it is unknown.
	 */
	static void startRestartCountdown(SettingWirelessActivity activity) {
		// Same rule as addCheckNHandler: detail is in seconds, and 50 is used when it is
		// unknown.
		if (activity.wirelessState.getStatusFlag() != null
				&& activity.wirelessState.getStatusFlag().detail != null) {
			activity.showRestartDialog(Integer
					.parseInt(activity.wirelessState.getStatusFlag().detail));
		} else {
			activity.showRestartDialog(50);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.wireless);
		// Kept false until updateNetworkState runs, so listener callbacks during loading are
		// ignored.
		settingsReady = false;
		wirelessSwitch = (CheckBoxPreference) findPreference("key_wireless_switch_wireless");
		wiredSettingPreference = (Preference) findPreference("key_wireless_wired_setting");
		wiredSwitch = (CheckBoxPreference) findPreference("key_wireless_switch_wired");
		scanPreference = (Preference) findPreference("key_wireless_scan");
		wiredCategory = (PreferenceCategory) findPreference("key_wireless_wired");
		wirelessCategory = (PreferenceCategory) findPreference("key_wireless_wireless");
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage(getString(R.string.please_wait));
		// waiting for current status. do status task.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (progressDialog == null) {
			// 找不到progressDialog，開啟一個progressDialog
			progressDialog = ProgressDialog.show(this, null,
					getString(R.string.please_wait), true);
		} else { // 有progressDialog，重新開啟
			progressDialog.show();
		}

		// load the current settings in the background.
		WirelessJoinThread joinThread = new WirelessJoinThread(this);
		joinThread.start();
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		SharedPreferences sharedPreference = preferenceScreen
				.getSharedPreferences();
		// This listener fires for the setChecked calls made while loading. settingsReady keeps it
		// silent until loading ends.
		sharedPreference.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onDestroy() {
		// Cancel the countdown so its dialog does not outlive this activity's window.
		if (resultDialog != null) {
			resultDialog.cancel();
			resultDialog = null;
		}
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Log.d("mark", "onPreferenceChange is invoked !");
		// Returning false rejects the new value and leaves the checkbox as it was. That happens
		// for wireless on and off when client state is known, wireless on without it, and wired
		// on. Background tasks or scans are started instead.
		boolean res = false;
		if (settingsReady == false)
			return res;
		if (preference.getKey().equals("key_wireless_switch_wireless")) {
			Log.d("mark",
					"onPreferenceChange is invoked KEY_WIRELESS_SWITCH_WIRELESS!"
							+ newValue);
			// A CheckBoxPreference passes a Boolean, so its text is "true" or "false".
			if (newValue.toString().equals("true")) { // wireless switch on.
				// If client state is known, the device is asked to change the wireless state
				// first. Otherwise the AP scan starts at once.
				if (wirelessState.getClient() != null
						&& wirelessState.getClient().enable != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (progressDialog == null) {
						// 找不到progressDialog，開啟一個progressDialog
						progressDialog = ProgressDialog.show(this, null,
								getString(R.string.please_wait), true);
					} else { // 有progressDialog，重新開啟
						progressDialog.show();
					}
					// do wireless status task.
					WirelessStatusWThread wirelessWThread = new WirelessStatusWThread(
							this);
					wirelessWThread.start();
				} else { // no client state, scan directly
					startWirelessScan();
				}
				return res;
			} else { // wireless switch off, close wireless.
				if (wirelessState.getClient() != null
						&& wirelessState.getClient().enable != null) {
					// dismiss first
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (progressDialog == null) {
						progressDialog = ProgressDialog.show(this, null,
								getString(R.string.please_wait), true);
					} else { // 有progressDialog，重新開啟
						progressDialog.show();
					}
					// do wireless status task.
					WirelessStatusVThread wirelessVThread = new WirelessStatusVThread(
							this);
					wirelessVThread.start();
					return res;
				}
			}
		} else if (preference.getKey()
				.equals("key_wireless_switch_wired")) {
			Log.d("mark",
					"onPreferenceChange is invoked !" + newValue);
			// Turning wired off falls through and returns true. The value is stored and then
			// handled in onSharedPreferenceChanged.
			if (newValue.toString().equals("true")) { // wired switch on
				startWiredScan();
				return res;
			}
		}
		res = true;
		return res;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Log.d("mark", "onPreferenceClick is invoked !");
		// Returning false leaves the click to the default preference handling as well.
		boolean res = false;
		if (preference.getKey().equals("key_ap_setting")) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (progressDialog == null) {
				// 找不到progressDialog，開啟一個progressDialog
				progressDialog = ProgressDialog.show(this, null,
						getString(R.string.please_wait), true);
			} else { // 有progressDialog，重新開啟
				progressDialog.show();
			}
			// do ap config task.
			WirelessSsidThread apConfigThread = new WirelessSsidThread(this);
			apConfigThread.start();
		} else if (preference.getKey().equals(
				"key_wireless_wired_setting")) { // wired setting
															// button click
			startWiredScan();
		} else if (preference.getKey().equals("key_wireless_scan")) {
			startWirelessScan();
		}
		return res;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preference,
			String key) {
		if (settingsReady == false)
			return;
		// Keeps the switches exclusive when the user changes one. Turning wired on turns wireless
		// off, disables scanning and loads the wired settings.
		if (key.equals("key_wireless_switch_wired")) {
			if (wiredSwitch.isChecked()) { // wired on, wireless off
				if (wirelessState.getJoinWired() != null) {
					String wiredMode = wirelessState.getJoinWired().WiredMode;
				}

				// enable the wired setting button
				wiredSettingPreference.setEnabled(true);
				// disable the wireless switch
				wirelessSwitch.setChecked(false);
				scanPreference.setEnabled(false);
				startWiredScan();
			} else { // wired off, its settings are disabled.
				wiredSettingPreference.setEnabled(false);
			}
		}
		else if(key.equals("key_wireless_switch_wireless")){
			// The summary follows the same rule as updateNetworkState: any status other than "1"
			// is shown as connected.
			if (wirelessSwitch.isChecked()) { // close the wired switch if wireless is open
				if (wirelessState.getRemoteAp() != null
						&& wirelessState.getRemoteAp().status != null
						&& !wirelessState.getRemoteAp().status.equals("1")) {
                	if(wirelessState.getRemoteAp().ssid != null){
    					String	summary = getString(R.string.setting_remote_wireless_wlan_connected)
    							+"-"+wirelessState.getRemoteAp().ssid;
    							wirelessSwitch.setSummaryOn(summary);
                	}else{
					    wirelessSwitch.setSummaryOn(R.string.setting_remote_wireless_wlan_connected);
                	}
                }else { // other status, disconnect.
				    wirelessSwitch
				        	.setSummaryOn(R.string.setting_remote_wireless_wlan_not_connected);
				}
				// gray the wired setting button
				wiredSwitch.setChecked(false);
				// Turning wireless on greys out the wired settings and starts an AP scan.
				wiredSettingPreference.setEnabled(false);
				scanPreference.setEnabled(true);
				startWirelessScan();
		    }else {
		    	Log.i("SettingWirelessActivity", "KEY_WIRELESS_SWITCH_WIRELESS false");
		    	scanPreference.setEnabled(false);
		    }
		}
	}

	/**
	 * call back of dialog event.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// Dialogs are told apart by identity with the fields. Any button of the connect dialog
		// proceeds, but only when an AP is selected.
		if (arg0.equals(connectDialog)) { // connect AP button
			Log.d("SettingWirelessActivity", "connect Remote!!!!!!!!!!!");
			if (connectDialog.selectedAp == null)
				return;
			// connect to the selected AP in the background.
			WirelessCheckCThread cThread = new WirelessCheckCThread(this);
			cThread.start();
		} else if (arg0.equals(ssidDialog)) { // SSID set button

			// Only the positive button sends settings. Other buttons just close the dialog.
			if (arg1 == DialogInterface.BUTTON_POSITIVE) { // ok
				Log.d("SettingWirelessActivity", "setting SSID!!!!!!!!!!!");
				ssidParameter = new SSIDParameter();

				EditText ssid = (EditText) ssidDialog.findViewById(R.id.ssid);
				Spinner security = (Spinner) ssidDialog
						.findViewById(R.id.security);
				EditText password = (EditText) ssidDialog
						.findViewById(R.id.password);
				ssidParameter.name = ssid.getText().toString();
				// The encryption is sent as the selected item's text, not its position.
				ssidParameter.encrypt = security.getSelectedItem().toString();
				ssidParameter.password = password.getText().toString();
				// The thread reads ssidParameter, so it must be fully filled before start.
				WirelessCheckAThread aThread = new WirelessCheckAThread(this);
				aThread.start();
			}
		} else if (arg0.equals(resultDialog)) { // countdown dialog
			// Any button on the countdown dialog opens the system Wi-Fi settings. It then finishes
			// both this activity and the recorded current activity.
			Toast.makeText(this,
					R.string.setting_remote_wireless_setting_ssid_succeed,
					Toast.LENGTH_LONG).show();
			Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
			startActivity(i);
			// finish the recorded activity as well.
			if (AppConfig.currentActivity != null) {
				AppConfig.currentActivity.finish();
			}
			finish();
		} else if (arg0.equals(wiredDialog)) { // JoinWired dialog
			if (arg1 == DialogInterface.BUTTON_POSITIVE) { // ok
				Log.d("SettingWirelessActivity", "setting JoinWired!!!!!!!!!!!");
				joinWiredConfig = new JoinWired();
				RadioButton mode = (RadioButton) wiredDialog
						.findViewById(R.id.rb_router_auto_ip);
				EditText ip = (EditText) wiredDialog
						.findViewById(R.id.et_ip_address);
				EditText mask = (EditText) wiredDialog
						.findViewById(R.id.et_subnet_mask);
				EditText gateway = (EditText) wiredDialog
						.findViewById(R.id.et_gateway);
				EditText dns1 = (EditText) wiredDialog
						.findViewById(R.id.et_dns_preferred);
				EditText dns2 = (EditText) wiredDialog
						.findViewById(R.id.et_dns_backup);
				// A checked auto-IP radio means "DHCP", otherwise "StaticIP". The address fields
				// are sent in both cases.
				if (mode.isChecked()) { // check for dhcp, static_ip
					joinWiredConfig.WiredMode = "DHCP";
				} else {
					joinWiredConfig.WiredMode = "StaticIP";
				}
				joinWiredConfig.ip = ip.getText().toString();
				joinWiredConfig.mask = mask.getText().toString();
				joinWiredConfig.gateway = gateway.getText().toString();
				joinWiredConfig.dns1 = dns1.getText().toString();
				joinWiredConfig.dns2 = dns2.getText().toString();

				// The thread reads joinWiredConfig, so it is filled completely before start.
				WirelessCheckBThread checkIpThread = new WirelessCheckBThread(this);
				checkIpThread.start();
			}
		}
	}

	/**
	 * 顯示搜索AP列表dialog
	 */
	public final boolean showConnectDialog() {
		boolean res = false;
		// Without scan entries nothing is shown and the method returns false.
		if (wirelessState.getParameterEntries() != null) {
			connectDialog = new WifiApDialog(this, this,
					wirelessState.getParameterEntries(),wirelessState.getRemoteAp());
			connectDialog.show();
			res = true;
		}
		return res;
	}

	/**
	 * 顯示ssid設置dialog
	 */
	public final boolean showSsidDialog() {
		boolean res = false;
		if (wirelessState.getSsidParameter() != null) {
			ssidDialog = new ApSettingDialog(this, this,
					wirelessState.getSsidParameter());
			ssidDialog.show();
			res = true;
		}
		return res;
	}

	/**
	 * 顯示手動設置wired network dialog
	 */
	public final boolean showJoinWiredDialog() {
		boolean res = false;
		// Shown even when no JoinWired state was loaded. The method always returns true.
		wiredDialog = new RouterSettingDialog(this, this,
				wirelessState.getJoinWired());
		wiredDialog.show();
		res = true;
		return res;
	}

	/**
	 * The function to do start wired network setting.
	 * 
	 * @return start successfully or not
	 */
	private boolean startWiredScan() {
		boolean res = false;
		// The dialog is dismissed and shown again, so a single progress dialog covers each new
		// background task.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (progressDialog == null) {
			// 找不到progressDialog，開啟一個progressDialog
			progressDialog = ProgressDialog.show(this, null,
					getString(R.string.please_wait), true);
		} else { // 有progressDialog，重新開啟
			progressDialog.show();
		}
		// load the wired settings in the background.
		WirelessWiredThread wiredThread = new WirelessWiredThread(this);
		wiredThread.start();
		res = true;
		return res;
	}

	/**
	 * The function to do scan wireless network.
	 * 
	 * @return start successfully or not
	 */
	private boolean startWirelessScan() {
		// Always returns true once the scan thread has started.
		boolean res = false;
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (progressDialog == null) {
			// 找不到progressDialog，開啟一個progressDialog
			progressDialog = ProgressDialog.show(this, null,
					getString(R.string.please_wait), true);
		} else { // 有progressDialog，重新開啟
			progressDialog.show();
		}

		// scan for wireless networks in the background.
		WirelessApListThread apThread = new WirelessApListThread(this);
		apThread.start();
		res = true;
		return res;
	}
}
