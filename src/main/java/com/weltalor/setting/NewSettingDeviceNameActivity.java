/*
 * Edits the device name loaded by the "airplay" web task. onCreate hides the form and starts the
 * task. onResult stores the AirDevice and posts what=1 (present) or what=2 (null) to the handler.
 * showAirDevice fills the name field, shows the body and attaches the save listener. On save, the
 * name is validated and returned as a new AirDevice under "airplay".
 */
package com.weltalor.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.WebSetting.ProgressUploadTask.ResultCallback;
import com.android.common.webdav.WebSetting.datastructures.AirDevice;

import xm.android.util.Logger;
import xm.view.View.TextAndEditText;

public class NewSettingDeviceNameActivity extends SettingBaseActivity implements View.OnClickListener, ResultCallback {

	TextAndEditText nameInput;
	LinearLayout body;
	AirDevice airDevice;

	private Handler handler = new DeviceNameHandler(this);

	// Fills the form with the loaded device name, or reports the load failure.
	static void showAirDevice(NewSettingDeviceNameActivity activity) {
		if (activity.airDevice != null) {
			activity.nameInput.setText(activity.airDevice.name);
			activity.body.setVisibility(View.VISIBLE);
			activity.setSaveClickListener(activity);
		} else {
			activity.showErrorToast(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = getBaseContext();
		setContentView(R.layout.layout_setting_devicename);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.setting_remote_service_air_setting_name));
		body = (LinearLayout) this.findViewById(R.id.ll_base_body);
		nameInput = (TextAndEditText) this.findViewById(R.id.TAE_ssid);
		nameInput.setTitle(getString(R.string.dlna_servername));
		this.body.setVisibility(View.GONE);
		this.executeWebTask(this, new String[] { "airplay" });
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onResult(boolean result, WebSettingGateway webSettingGateway) {
		// The device is stored before the message is posted, so the handler side can read
		// airDevice.
		Message msg = new Message();
		airDevice = webSettingGateway.getAirDevice();
		if (airDevice != null) {
			msg.what = 1;
		} else {
			msg.what = 2;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(this.saveButton)) {

			Logger.logDebug("test", "save");
			boolean valid = true;
			String ssid = nameInput.getText();
			// The name rules match the SSID screen: 1–32 characters (error 3), different from the
			// loaded name (error 7, returning at once), no Chinese characters (error 5) and no
			// special symbols (error 6).
			if (ssid == null || ssid.length() <= 0 || ssid.length() > 32) {
				valid = false;
				showErrorToast(3);
			} else {

				if (this.airDevice != null && airDevice.name != null && ssid.equals(this.airDevice.name)) {
					valid = false;
					showErrorToast(7);
					return;
				}

				if (containsChinese(ssid)) {
					valid = false;
					showErrorToast(5);
				} else {
					if (containsSpecialSymbols(ssid)) {
						valid = false;
						showErrorToast(6);
					} else {
						valid = true;
					}
				}
			}

			if (valid == true) {

				String ssidString = nameInput.getText();
				Bundle bundle = new Bundle();
				// Only the name is set on the new AirDevice, and the caller reads it under
				// "airplay".
				AirDevice device = new AirDevice();
				device.name = ssidString;
				bundle.putSerializable("airplay", device);
				finishWithResult(bundle);
			}
		}
	}
}
