/*
 * Hosts one preference that opens the device's access-point settings and sends the user's choices
 * to the device through a WebSettingGateway. Tapping the preference shows the progress dialog and
 * starts CheckSsidThread; each show method opens its dialog only when the gateway already holds
 * the data it needs. Every dialog uses this activity as its click listener, and onClick tells them
 * apart by comparing the dialog with each field. Requests run on worker threads and their outcomes
 * return to the main thread through handler. A successful change opens a countdown whose click
 * sends the user to the system Wi-Fi settings and closes the screens.
 */
package com.weltalor.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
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
import com.weltalor.api_wifimanage.wifi.WifiAdmin;

public class SettingAPActivity extends PreferenceActivity implements
		DialogInterface.OnClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener,
		Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	/**
	 * One gateway for the whole activity; the dialogs read what it fetched and the worker threads
	 * send through it.
	 */
	WebSettingGateway settingClient;
	WifiApDialog connectDialog;
	/* 计时旋转对话框*/
	private CountdownDialog waitDialog;
	/*SSID的对话框*/
	private ApSettingDialog ssidDialog;
	/* SSID参数*/
	SSIDParameter ssidParameter;
	private EmptyStub helper = null;
	private RouterSettingDialog joinWiredDialog =null;

	private Preference apPreference = null;
	private String[] securityModes;
	
	/**
	 * Built once in onCreate and shown when the AP preference is tapped.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * The countdown routes its click to onClick through this activity; an exception from show is
	 * swallowed, leaving no wait dialog on screen.
	 */
	private void showWaitDialog(int time) {
		waitDialog = new CountdownDialog(this, this, time);
		try {
			waitDialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Created with the activity on the main thread, so Runnables posted to it run there.
	 */
	Handler handler = new SettingApHandler(this);

	public SettingAPActivity() {
		settingClient = new WebSettingGateway();
		securityModes = new String[] { "none", "WEP", "WPA-PSK","WPA2-PSK" };
	}

	/**
	 * ret 1 means success. If an SSID name was submitted, the phone forgets the network it is on
	 * now. The wait time comes from the device status flag, or 40 if it sent none. A non-numeric
	 * detail makes parseInt throw.
	 */
	final void onSetupResult(int ret) {
		Log.i("SettingWirelessActivity", "ret = " + ret);
		if (ret == 1) {
			if (ssidParameter.name != null) {
				WifiAdmin mWifiAdmin = new WifiAdmin(
						this);
				Log.i("SettingWirelessActivity",
						"mWifiAdmin.getCurrentSsid() = " + mWifiAdmin.getCurrentSsid());
				mWifiAdmin.forgetNetwork(mWifiAdmin.getCurrentSsid());
			}
			if (settingClient.getStatusFlag() != null && settingClient.getStatusFlag().detail != null) {
				showWaitDialog(Integer.parseInt(settingClient.getStatusFlag().detail));
			} else {
				showWaitDialog(40);
			}
		} else {
			Toast.makeText(this, R.string.setting_remote_wireless_setting_ssid_failed, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 显示连接对话框
	 */
	public final boolean showConnectDialog() {
		boolean ret = false;
		// Returns false and shows nothing until the gateway holds parameter entries; the gateway's
		// current remote AP is passed as well.
		if (settingClient.getParameterEntries() != null) {
			ret = true;
			connectDialog = new WifiApDialog(this, this,
					settingClient.getParameterEntries(),
					settingClient.getRemoteAp());
			connectDialog.show();
		}

		return ret;
	}
	
	/**
	 * Same pattern as showConnectDialog, keyed on the gateway's SSID parameter.
	 */
	public final boolean showSsidDialog() {
		boolean ret = false;
		if (settingClient.getSsidParameter() != null) {
			ret = true;
			ssidDialog = new ApSettingDialog(this,
					this, settingClient.getSsidParameter());
			ssidDialog.show();
		}

		return ret;
	}

	/**
	 * Same pattern again, keyed on the gateway's JoinWired data.
	 */
	public final boolean showJoinWiredDialog() {
		boolean ret = false;
		if (settingClient.getJoinWired() != null) {
			ret = true;
			joinWiredDialog = new RouterSettingDialog(this, this,
					settingClient.getJoinWired());
			joinWiredDialog.show();
		}

		return ret;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// equals against a dialog not yet created compares with null and is false, so unset fields
		// never match.
		if (dialog.equals(connectDialog)) {
			Log.d("SettingWirelessActivity", "connect Remote!!!!!!!!!!!");

			// With no AP selected, nothing is sent. The fallback wait here is 50, not the 40 used
			// in onSetupResult. The AP is sent off the main thread and the outcome shown on it.
			if (connectDialog.selectedAp != null) {
				new Thread() {
					@Override
					public void run() {
						// Runs on the worker thread; the result is held in a final local so the
						// posted Runnable can read it on the main thread.
						final boolean ret = settingClient.setRemoteAp(connectDialog.selectedAp);
						handler.post(new Runnable() {
							@Override
							public void run() {
								Log.i("SettingWirelessActivity", "ret = " + ret);
								if (ret) {
									if (settingClient.getStatusFlag() != null && settingClient.getStatusFlag().detail != null) {
										// parseInt throws NumberFormatException on a non-numeric
										// detail, here on the main thread.
										showWaitDialog(Integer.parseInt(settingClient
												.getStatusFlag().detail));
									} else {
										showWaitDialog(50);
									}
								} else {
									Toast.makeText(SettingAPActivity.this, R.string.setting_remote_wireless_setting_ssid_failed,
											Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				}.start();
			}
		} else if (dialog.equals(ssidDialog)) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				Log.d("SettingWirelessActivity", "setting SSID!!!!!!!!!!!");
				// A fresh object per submit replaces the field before ApSettingThread starts, and
				// onSetupResult later reads its name.
				ssidParameter = new SSIDParameter();
	
				EditText editSsid = (EditText) ssidDialog.findViewById(R.id.ssid);
				Spinner securityText = (Spinner) ssidDialog
						.findViewById(R.id.security);
				EditText passText = (EditText) ssidDialog
						.findViewById(R.id.password);
	
				ssidParameter.name = editSsid.getText().toString();
				// The spinner's selected item text is sent as the encrypt value.
				ssidParameter.encrypt = securityText.getSelectedItem().toString();
				ssidParameter.password = passText.getText().toString();
	
				new ApSettingThread(this).start();
			}
		} else if (dialog.equals(waitDialog)) {
			// Reached when the countdown dialog reports a click.
			Toast.makeText(this, R.string.setting_remote_wireless_setting_ssid_succeed, Toast.LENGTH_LONG).show();

			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS); 
            startActivity(intent);
            
            // AppConfig.currentActivity is finished too when set, then this screen, leaving the
            // system Wi-Fi settings in front.
            if( AppConfig.currentActivity != null ){
            	AppConfig.currentActivity.finish();
            }
            
            this.finish();
		} else if (dialog.equals(joinWiredDialog)) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				Log.d("SettingWirelessActivity", "setting JoinWired!!!!!!!!!!!");
				JoinWired joinWired = new JoinWired();

				RadioButton rbAuto = (RadioButton) joinWiredDialog
						.findViewById(R.id.rb_router_auto_ip);
				EditText ipText = (EditText) joinWiredDialog
						.findViewById(R.id.et_ip_address);
				EditText maskText = (EditText) joinWiredDialog
						.findViewById(R.id.et_subnet_mask);
				EditText gatewayText = (EditText) joinWiredDialog
						.findViewById(R.id.et_gateway);
				EditText dns1Text = (EditText) joinWiredDialog
						.findViewById(R.id.et_dns_preferred);
				EditText dns2Text = (EditText) joinWiredDialog
						.findViewById(R.id.et_dns_backup);

				if (rbAuto.isChecked()) {
					// Only the mode depends on the radio button; the address fields are read and
					// sent in both modes.
					joinWired.WiredMode = "DHCP";
				} else {
					joinWired.WiredMode = "StaticIP";
				}
				joinWired.ip = ipText.getText().toString();
				joinWired.mask = maskText.getText().toString();
				joinWired.gateway = gatewayText.getText().toString();
				joinWired.dns1 = dns1Text.getText().toString();
				joinWired.dns2 = dns2Text.getText().toString();

				// Sent off the main thread. Success is silent; only a failure shows a message.
				new Thread() {
					@Override
					public void run() {
						final boolean ret = settingClient.setJoinWired(joinWired);
						handler.post(new Runnable() {
							@Override
							public void run() {
								Log.i("SettingWirelessActivity", "ret = " + ret);
								if (!ret) {
									Toast.makeText(SettingAPActivity.this, R.string.setting_remote_wireless_setting_ssid_failed,
											Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				}.start();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.ap);

		apPreference = (Preference) findPreference("key_ap_setting");
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage(getString(R.string.please_wait));
		apPreference.setOnPreferenceClickListener(this);

		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onDestroy() {
		// Cancelled so the countdown dialog does not outlive the activity's window.
		if (waitDialog != null) {
			waitDialog.cancel();
			waitDialog = null;
		}
		// Pairs with the registration in onCreate.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Log.d("mark", "onPreferenceChange is invoked !");
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Log.d("mark", "onPreferenceClick is invoked !");

		String key = preference.getKey();
		// Only apPreference gets this listener in onCreate, so key_ap_setting is the one key that
		// arrives here.
		if (key.equals("key_ap_setting")) {
			progressDialog.show();
			new CheckSsidThread(this).start();

		}
		// Returning false lets the preference's own click handling run as well.
		return false;
	}
}
