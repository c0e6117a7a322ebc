/*
 * Handles the online-user step of the one-key check and writes to slot 0. It uses the first-result
 * text with the user value when the response is "true", the second generic result when the status
 * is not "true", and the third when the request itself failed. It then sleeps 500 ms and starts
 * the Wi-Fi condition check in every case.
 */
package com.weltalor.setting;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.ProgressUploadTask;
import com.pelrevex.WebSetting.WebSettingGateway;

final class OneKeyCheckUserOnlineCallback implements ProgressUploadTask.ResultCallback
{
	final NewSettingOneKeyCheckActivity oneKeyCheckActivity;
	
	OneKeyCheckUserOnlineCallback(NewSettingOneKeyCheckActivity newSettingOneKeyCheckActivity)
	{
		this.oneKeyCheckActivity = newSettingOneKeyCheckActivity;
	}
	
	@Override
	public final void onResult(boolean success, WebSettingGateway webResult)
	{
		if (success)
		{
			if (webResult.getStatusFlag() != null && webResult.getStatusFlag().code.equals("true"))
			{
				// The user value is passed unchanged into the resource's format string.
				String content = String.format(
						this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_getuseronline_the_first_result),
						webResult.getUserOnline().value);
				
				NewSettingOneKeyCheckActivity.updateCheckResult(
						this.oneKeyCheckActivity,
						0,
						content,
						true);
			}
			else
			{
				NewSettingOneKeyCheckActivity.updateCheckResult(
						this.oneKeyCheckActivity,
						0,
						this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_the_second_result),
						false);
			}
		}
		else
		{
			NewSettingOneKeyCheckActivity.updateCheckResult(
					this.oneKeyCheckActivity,
					0,
					this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_the_third_result),
					false);
		}

		try
		{
			// Pauses the calling thread for 500 ms before starting the next check.
			Thread.sleep(5 * 100);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		NewSettingOneKeyCheckActivity.checkWifiCondition(oneKeyCheckActivity);
	}
}
