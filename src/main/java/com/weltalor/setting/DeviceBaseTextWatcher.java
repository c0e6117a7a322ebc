/*
 * Watches an editable field and, after each edit, asks the base-settings activity to recompute
 * password visibility. The before and on-change hooks are empty, so the work runs once per edit,
 * after the text is final.
 */
package com.weltalor.setting;

import android.text.Editable;
import android.text.TextWatcher;

final class DeviceBaseTextWatcher implements TextWatcher
{
	final NewSettingDeviceBaseActivity deviceBaseActivity;
	
	DeviceBaseTextWatcher(NewSettingDeviceBaseActivity newSettingDeviceBaseActivity)
	{
		this.deviceBaseActivity = newSettingDeviceBaseActivity;
	}
	
	@Override
	public final void afterTextChanged(Editable editable)
	{
		NewSettingDeviceBaseActivity.updatePasswordVisibility(this.deviceBaseActivity);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
