/*
 * Lets the user edit the device's wireless network settings: network name, security type and
 * password. onCreate builds the form hidden and requests the "SSID" data through executeWebTask.
 * onResult stores the returned SSIDParameter in mSSIDParameter and posts message 1 (present) or 2
 * (null) to the handler. showSsidParameter copies the stored values into the inputs, shows the
 * body and attaches the save listener. onClick validates the inputs and finishes with a Bundle
 * holding a new SSIDParameter under "SSID".
 */
package com.weltalor.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltalor.app.R;
import com.weltalor.setting.DeviceBaseHandler;
import com.weltalor.setting.DeviceBaseTextWatcher;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.WebSetting.ProgressUploadTask.ResultCallback;
import com.android.common.webdav.WebSetting.datastructures.SSIDParameter;

import xm.android.util.Logger;
import xm.view.View.TextAndEditText;
import xm.view.View.TextAndSpinner;

public class NewSettingDeviceBaseActivity extends SettingBaseActivity implements View.OnClickListener, ResultCallback {

	TextAndEditText ssidInput;
	TextAndEditText passwordInput;
	TextAndEditText confirmPasswordInput;
	TextAndSpinner securitySpinner;
	LinearLayout body;
	SSIDParameter mSSIDParameter;

	private Handler handler = new DeviceBaseHandler(this);

	private LinearLayout passwordLayout;

	private TextView hintView;

	/**
	 * Spinner entries. Index 0, "NONE", is the open-network choice: it hides the password block
	 * and skips the password checks on save.
	 */
	String[] securityOptions = { "NONE", "WPA", "WPA2", "WPA/WPA2" };

	/**
	 * Sets the password block from the spinner's current text, compared ignoring case. "NONE"
	 * hides the block. Any other value shows it, and a "WEP" text picks the WEP hint while
	 * everything else gets the short-password hint.
	 */
	private void applySlideInAnimation() {

		if (securitySpinner.getText().equalsIgnoreCase("NONE")) {
			this.passwordLayout.setVisibility(View.GONE);
		}
		else {
			this.passwordLayout.setVisibility(View.VISIBLE);
			if (securitySpinner.getText().equalsIgnoreCase("WEP")) {
				hintView.setText(R.string.credentials_password_wep);
			}
			else {
				hintView.setText(R.string.credentials_password_too_short);
			}
		}
	}

	// Fills the form with the loaded SSID parameters, or reports the load failure.
	static void showSsidParameter(NewSettingDeviceBaseActivity activity) {
		if (activity.mSSIDParameter != null) {
			activity.ssidInput.setText(activity.mSSIDParameter.name);
			activity.securitySpinner.selectItem(activity.mSSIDParameter.encrypt);
			// An open network clears both password inputs instead of filling them with the stored
			// password.
			if (activity.mSSIDParameter.encrypt.equalsIgnoreCase(activity.securityOptions[0])) {
				activity.passwordInput.setText(null);
				activity.confirmPasswordInput.setText(null);
			} else {
				activity.passwordInput.setText(activity.mSSIDParameter.password);
				activity.confirmPasswordInput.setText(activity.mSSIDParameter.password);
			}
			// Runs after selectItem so the password block matches the loaded security type.
			activity.applySlideInAnimation();
			activity.body.setVisibility(View.VISIBLE);
			// Save handling is attached here, after the loaded data is shown, not in onCreate.
			activity.setSaveClickListener(activity);
		} else {
			activity.showErrorToast(0);
		}
	}

	/**
	 * Static entry point that takes the activity and re-syncs the password block with the
	 * spinner's selection.
	 */
	static void updatePasswordVisibility(NewSettingDeviceBaseActivity activity) {
		activity.applySlideInAnimation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = getBaseContext();
		// The content view is set before super.onCreate, so any view lookups in the base class's
		// onCreate see this layout.
		setContentView(R.layout.layout_setting_base);
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.setting_device_base_title));
		body = (LinearLayout) this.findViewById(R.id.ll_base_body);
		passwordLayout = (LinearLayout) this.findViewById(R.id.ll_password);
		ssidInput = (TextAndEditText) this.findViewById(R.id.TAE_ssid);
		ssidInput.setTitle(getString(R.string.wifi_ssid));
		securitySpinner = (TextAndSpinner) this.findViewById(R.id.TextAndSpinner);
		securitySpinner.setText(getString(R.string.wifi_security));
		securitySpinner.setItems(securityOptions);
		securitySpinner.addTextWatcher(new DeviceBaseTextWatcher(this));
		passwordInput = (TextAndEditText) this.findViewById(R.id.password_1);
		confirmPasswordInput = (TextAndEditText) this.findViewById(R.id.password_2);
		hintView = (TextView) this.findViewById(R.id.hint);
		passwordInput.setTitle(getString(R.string.setting_remote_service_ftp_setting_password));
		confirmPasswordInput.setTitle(getString(R.string.setting_remote_service_ftp_setting_password_new_confirmation));
		passwordInput.setPasswordInputType();
		confirmPasswordInput.setPasswordInputType();
		// The form stays hidden until showSsidParameter makes it visible.
		this.body.setVisibility(View.GONE);
		// Sets the initial password-block visibility from the spinner before any data arrives.
		applySlideInAnimation();
		// Passes this activity as the ResultCallback, so the loaded "SSID" data comes back through
		// onResult.
		this.executeWebTask(this, new String[] { "SSID" });
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
    
    @Override
	public final void onResult(boolean result, WebSettingGateway webSettingGateway) {
		// No views are touched here. The parameter field is set before the message is sent, so the
		// handler side can read it when it handles what=1 or what=2.
		Message msg = new Message();
		mSSIDParameter = webSettingGateway.getSsidParameter();
		if (mSSIDParameter != null) {
			msg.what = 1;
			System.out.println(" mSSIDParameter.e" + mSSIDParameter.encrypt);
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
			String ssid = ssidInput.getText();
			// The SSID must be 1 to 32 characters long. Otherwise error 3 is shown and nothing is
			// returned.
			if (ssid == null || ssid.length() <= 0 || ssid.length() > 32) {
				valid = false;
				showErrorToast(3);
			} else {

				// The unchanged-data checks run only when the loaded name, security and password
				// are all non-null.
				if (this.mSSIDParameter != null && mSSIDParameter.name != null && mSSIDParameter.encrypt != null && mSSIDParameter.password != null) {

					// If the name, security and password all equal the loaded values, error 7 is
					// shown and the method returns, because nothing changed.
					if (ssid.equals(this.mSSIDParameter.name) && securitySpinner.getText() != null && securitySpinner.getText().equals(this.mSSIDParameter.encrypt)
							&& passwordInput.getText() != null && passwordInput.getText().equals(this.mSSIDParameter.password)) {
						valid = false;
						showErrorToast(7);
						return;
					}

					// For an open network the password is not compared. The same name with "NONE"
					// security counts as unchanged.
					if (ssid.equals(this.mSSIDParameter.name) && securitySpinner.getText() != null && securitySpinner.getText().equals(this.mSSIDParameter.encrypt)
							&& securitySpinner.getText().equals("NONE")) {
						valid = false;
						showErrorToast(7);
						return;
					}
				}

				if (containsChinese(ssid)) {
					valid = false;
					showErrorToast(5);
				} else {
					if (containsSpecialSymbols(ssid)) {
						valid = false;
						showErrorToast(6);
					} else {
						String security = securitySpinner.getText();
						int i;
						// Searches securityOptions for the spinner text, ignoring case. When
						// nothing matches, i ends at securityOptions.length and the save is
						// refused without a toast.
						for (i = 0; i < securityOptions.length; i++) {
							if (security.equalsIgnoreCase(securityOptions[i])) {
								break;
							}
						}
						if (i >= securityOptions.length) {
							valid = false;
						} else {
							String pass1 = passwordInput.getText();
							String pass2 = confirmPasswordInput.getText();
							// Any security type other than "NONE" needs two equal passwords of at
							// least 8 characters. For example, "abc" gives error 2, while
							// "abc12345" against "abc12346" passes the length test and gives error
							// 1.
							if (!securitySpinner.getText().equalsIgnoreCase("NONE") && (pass1 == null || pass2 == null || pass1.length() < 8 || pass2.length() < 8 || !pass1.equals(pass2))) {
								valid = false;
								if (pass1 == null || pass2 == null || pass1.length() < 8 || pass2.length() < 8) {
									showErrorToast(2);
								} else {
									showErrorToast(1);
								}
							} else {
								valid = true;
							}
						}
					}
				}
			}

			if (valid == true) {

				// Only the first password input goes into the result; the confirmation input is
				// used only for checking.
				String ssidString = ssidInput.getText();
				String securityString = securitySpinner.getText();
				String password = passwordInput.getText();
				Bundle bundle = new Bundle();
				SSIDParameter ssidParameter = new SSIDParameter();
				ssidParameter.name = ssidString;
				ssidParameter.encrypt = securityString;
				ssidParameter.password = password;
				// The caller receives the new parameters under "SSID", the same key used for the
				// request.
				bundle.putSerializable("SSID", ssidParameter);
				finishWithResult(bundle);
			}
		}
	}
}
