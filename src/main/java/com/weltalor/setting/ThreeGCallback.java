/*
 * Stores the 3G details from a settings query on NewSettingActivity and posts what 4 to its
 * handler. Only a non-null ThreeG result updates the field and sends the message, whatever the
 * success flag says.
 */
package com.weltalor.setting;

import android.os.Message;

import com.pelrevex.WebSetting.ProgressUploadTask;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.WebSetting.datastructures.ThreeG;

final class ThreeGCallback implements ProgressUploadTask.ResultCallback
{
	final NewSettingActivity settingActivity;
	
	ThreeGCallback(NewSettingActivity newSettingActivity)
	{
		this.settingActivity = newSettingActivity;
	}
	
	@Override
	public final void onResult(boolean success, WebSettingGateway info)
	{
		ThreeG threeg = info.getThreeG();
		if (threeg != null)
		{
			// The field is set before the message is sent, so the handler reads the new value.
			this.settingActivity.threeGInfo = threeg;
			Message msg = new Message();
			msg.what = 4;
			this.settingActivity.handler.sendMessage(msg);
		}
	}
}
