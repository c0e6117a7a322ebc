/*
 * Shows the device settings screen from the setting_dev preference XML and makes this activity the
 * click listener for five of its entries, four of which open their own settings activity. onCreate
 * resets the initialized flag, starts a VersionCheckThread given this activity, and puts the
 * activity in AppConfig.currentActivity until onDestroy clears it. onResume enables the wireless
 * and upgrade entries each time the screen comes to the front.
 */
package com.weltalor.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import com.weltalor.app.R;
import com.weltalor.config.AppConfig;

//设备设置
public class DeviceSettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {
	/**
	 * Set to false in onCreate just before the version thread starts; no other method here reads
	 * or changes it.
	 */
	private boolean initialized = false;

	private Preference remoteAirPref = null;
	private Preference remoteApPref = null;
	private Preference remoteWirelessPref = null;
	private Preference remoteUpgradePref = null;
	Preference aboutPref = null;

	com.pelrevex.WebSetting.WebSettingGateway webSetting = new com.pelrevex.WebSetting.WebSettingGateway();
	/**
	 * Built with a reference to this activity.
	 */
	Handler handler = new FirmwareInfoHandler(this);

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.setting_dev);

		// findPreference returns null for a key not in setting_dev, which would make the listener
		// calls below throw a NullPointerException, so these keys must match the XML.
		remoteAirPref = findPreference("key_setting_remote_air");
		remoteApPref = findPreference("key_setting_remote_ap");
		remoteWirelessPref = findPreference("key_setting_remote_wireless");
		remoteUpgradePref = findPreference("key_setting_remote_upgrade");
		aboutPref = findPreference("key_setting_about");
		remoteAirPref.setOnPreferenceClickListener(this);
		remoteApPref.setOnPreferenceClickListener(this);
		remoteWirelessPref.setOnPreferenceClickListener(this);
		remoteUpgradePref.setOnPreferenceClickListener(this);
		aboutPref.setOnPreferenceClickListener(this);

		initialized = false;
		new VersionCheckThread(this).start();

		// A static reference, so onDestroy must clear it to keep it from holding a destroyed
		// activity.
		AppConfig.currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		AppConfig.currentActivity = null;
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();

		if (key.equals("key_setting_remote_air")) {
			Log.i("mainSettingActivity", "KEY_AIR");
			Intent airDeviceIntent = new Intent(this,
					SettingAirDeviceActivity.class);
			startActivity(airDeviceIntent);
		} else if (key.equals("key_setting_remote_ap")) {
			Log.i("mainSettingActivity", "KEY_AP");
			Intent APIntent = new Intent(this, SettingAPActivity.class);
			startActivity(APIntent);

		} else if (key.equals("key_setting_remote_wireless")) {
			Log.i("mainSettingActivity", "KEY_REMOTEWIRELESS");
			Intent wirelessIntent;
			wirelessIntent = new Intent(this, SettingWirelessActivity.class);
			startActivity(wirelessIntent);
		} else if (key.equals("key_setting_remote_upgrade")) {
			Log.i("mainSettingActivity", "KEY_REMOTEUPGRADE");
			Intent upgradeIntent = new Intent(this, SettingUpgrade.class);
			startActivity(upgradeIntent);
		} else if (key.equals("key_setting_about")) {
			Log.i("mainSettingActivity", "KEY_ABOUT");
		}

		// Returning false reports the click as not consumed, so the preference's default click
		// handling still runs.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// These two entries are enabled again on every resume.
		remoteWirelessPref.setEnabled(true);
		remoteUpgradePref.setEnabled(true);

	}
}
