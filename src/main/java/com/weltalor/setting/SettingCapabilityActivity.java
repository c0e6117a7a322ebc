/*
 * Shows a storage-capacity screen. onCreate inflates the capability preferences, keeps the total
 * and available entries as fields, shows a wait dialog, and only then starts a StorageCheckThread
 * given this activity. A CapabilityHandler built with the activity is also held as a field.
 */
package com.weltalor.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.WebSettingGateway;

public class SettingCapabilityActivity extends PreferenceActivity {
	Preference webTotalPreference = null;
	Preference webAvailablePreference = null;
	WebSettingGateway webSettings = new WebSettingGateway();
	ProgressDialog progressDialog = null;
	Handler handler = new CapabilityHandler(this);
	private static String webAvailableKey = "key_webavailable";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.capability);
		
		webTotalPreference = findPreference("key_webtotal");
		webAvailablePreference = findPreference(webAvailableKey);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage(getString(R.string.please_wait));
		if(progressDialog.isShowing())
			progressDialog.dismiss();
		progressDialog.show();
		
		// The dialog is already showing before the thread starts.
		new StorageCheckThread(this).start();
	}
}
