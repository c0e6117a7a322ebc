/*
 * Shows the AirPlay device preferences and sends the device-name setting through a
 * WebSettingGateway. onCreate builds an AlertDialog from the prodia layout as a busy indicator,
 * sets buttonLocked and queues a msgRefresh message for AirDeviceHandler. Any click or change on a
 * preference clears buttonLocked, and onSharedPreferenceChanged only logs it. showConfirmDialog
 * fills AirDeviceNameDialog from the gateway's air device data, and broadcastRename announces a
 * name change with a broadcast intent.
 */
package com.weltalor.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.dialog.AirDeviceNameDialog;

/**
 * AirPlay device settings screen. A tap on the service preference runs AirplayThread. Confirming
 * AirDeviceNameDialog runs AirDeviceSettingThread.
 */
public class SettingAirDeviceActivity extends PreferenceActivity implements
		DialogInterface.OnClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener,
		Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	private final int stateIdle = 0;
	private final int stateRunning = 1;

	private final int msgScanStart = 101;
	private final int msgScanDone = 102;
	private final int msgRefresh = 103;
	private final int msgError = 104;

	/**
	 * Static, so its value is shared by every instance of this screen in the process.
	 */
	private static boolean buttonLocked = false;

	private Preference servicePreference = null;
	private boolean scanning = false;
	
	Context context;

	AlertDialog progressDialog = null;

	AirDeviceNameDialog confirmDialog;

	WebSettingGateway settingClient = new WebSettingGateway();

	/**
	 * Last settings thread started; used to refuse a second start while it still runs.
	 */
	private Thread worker = null;

	public SettingAirDeviceActivity() {

	}

	Handler handler = new AirDeviceHandler(this);

	final void broadcastRename() {
		Intent intent = new Intent();
		// Sent with no extras, so receivers only learn that the name changed.
		intent.setAction("action.dlna.upnp.devicescanservice.airdevice.changename");
		this.sendBroadcast(intent);
	}

	final void showConfirmDialog() {
		confirmDialog = new AirDeviceNameDialog(this, this,
				settingClient.getAirDevice());
		confirmDialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Log.i("sdfasdf", "which = " + which);
		if (dialog.equals(confirmDialog)) {
			if (which == AlertDialog.BUTTON_POSITIVE) {
				// A thread in any state but TERMINATED blocks the start, so a confirm during a
				// running save is ignored without feedback.
				if ((worker == null)
						|| (worker.getState() == Thread.State.TERMINATED)) {
					worker = new AirDeviceSettingThread(this);
					worker.start();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.airdevice);
		Log.e("test", "SettingServiceActivity onCreate");
		servicePreference = (Preference) findPreference("key_service_air_setting");
		context = this.getBaseContext();
		buttonLocked = true;

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.prodia,
				null);
		progressDialog = new AlertDialog.Builder(this).setView(layout)
				.create();

		servicePreference.setOnPreferenceClickListener(this);

		Message msg = new Message();
		msg.what = msgRefresh;
		// Queued on the main thread's looper, so the handler processes it after onCreate returns.
		handler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		// progressDialog is set in onCreate, so this relies on onCreate having completed.
		if (progressDialog.isShowing())
			progressDialog.dismiss();

		progressDialog = null;
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		Log.e("test", "onSharedPreferenceChanged key = " + key);
		Log.e("test", "buttonLockFlag == " + buttonLocked);

		if (buttonLocked) {
			Log.e("test", "!buttonLockFlag ==true ");
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Log.d("mark", "onPreferenceChange is invoked !");
		buttonLocked = false;
		String key = preference.getKey();

		if (key.equals("")) {
			Log.d("mark", "onPreferenceChange is invoked !" + newValue);
		}
		Log.e("test", "Chang preference.getKey() = " + preference.getKey());
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Log.d("mark", "onPreferenceClick is invoked !");
		buttonLocked = false;

		String key = preference.getKey();
		if (key.equals("key_service_air_setting")) {
			// Shown before AirplayThread starts; this class dismisses it only in onDestroy.
			progressDialog.show();
			new AirplayThread(this).start();

		}

		// Returning false lets the default preference handling run too.
		return false;
	}
}
