/*
 * A dialog that renames an AirDevice: the name box starts with the device's current name, and Save
 * is enabled only while the typed text is non-empty and differs from that name. Each acceptable
 * edit is copied into editedDevice.name for the caller to read. The one listener handles both
 * buttons and any list-item click.
 */
package com.pelrevex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.weltalor.app.R;
import com.android.common.webdav.WebSetting.datastructures.AirDevice;

public final class AirDeviceNameDialog extends AlertDialog implements TextWatcher,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	private View contentView;
	private AirDevice device;
	private final DialogInterface.OnClickListener listener;
	/**
	 * Starts blank and only ever gets a name; it keeps the last name that enabled Save, so typing
	 * "Kitchen2" and then back to "Kitchen" leaves "Kitchen2" here while Save is off.
	 */
	public AirDevice editedDevice;

	private Context context;
	private EditText nameEdit;

	public AirDeviceNameDialog(Context context,
			DialogInterface.OnClickListener listener, AirDevice device) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.device = device;
		editedDevice = new AirDevice();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = getLayoutInflater();
		contentView = inflater.inflate(R.layout.service_air, null);
		setView(contentView);
		setInverseBackgroundForced(true);
		Context context = getContext();
		setTitle(R.string.setting_remote_service_air_setting_name);
		setButton(BUTTON_POSITIVE, context.getString(R.string.setting_remote_service_router_setting_save), listener);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.setting_remote_service_router_setting_cancle), listener);
		nameEdit = (EditText) contentView.findViewById(R.id.et_directory);
		if (device != null) {
			nameEdit.setText(device.name);
		}
		// The text is set before the watcher is added, so the prefill does not run
		// afterTextChanged, which calls getButton before super.onCreate has built the buttons.
		nameEdit.addTextChangedListener(this);
		super.onCreate(savedInstanceState);
		// Save starts disabled until the name is edited.
		getButton(BUTTON_POSITIVE).setEnabled(false);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.i("DMSSettingDialog", "arg1 = " + arg1);
		Log.i("DMSSettingDialog", "arg2 = " + arg2);
		Log.i("DMSSettingDialog", "arg3 = " + arg3);
		// The clicked position goes to the listener in place of a button id, then the dialog
		// closes.
		listener.onClick(this, arg2);
		dismiss();
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.i("DMSSettingDialog", "afterTextChanged UserInformationCheck");
		// With no device, Save never turns on.
		if (device == null
				|| nameEdit.getText().toString().equals("")
				|| nameEdit.getText().toString().equals(device.name)) {
			getButton(BUTTON_POSITIVE).setEnabled(false);
		} else {
			editedDevice.name = nameEdit.getText().toString();
			getButton(BUTTON_POSITIVE).setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

}
