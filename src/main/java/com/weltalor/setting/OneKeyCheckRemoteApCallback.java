/*
 * Reports the upstream access point in slot 2 of the one-key check. A "true" response with remote
 * AP status "0" counts as connected. Any other response reports no external connection, and a
 * failed request reports the third generic result. In every case the callback then pauses half a
 * second and starts the music-speed check.
 */
package com.weltalor.setting;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.ProgressUploadTask;
import com.pelrevex.WebSetting.WebSettingGateway;

final class OneKeyCheckRemoteApCallback implements ProgressUploadTask.ResultCallback
{
	final NewSettingOneKeyCheckActivity oneKeyCheckActivity;
	
	OneKeyCheckRemoteApCallback(NewSettingOneKeyCheckActivity newSettingOneKeyCheckActivity)
	{
		this.oneKeyCheckActivity = newSettingOneKeyCheckActivity;
	}
	
	@Override
	public final void onResult(boolean success, WebSettingGateway webResult)
	{
		if (success)
		{
			if (webResult.getStatusFlag() != null && webResult.getStatusFlag().code.equals("true")
					&& webResult.getRemoteAp().status.equals("0"))
			{
				float speed = 0;
				if (webResult.getRemoteAp().speed != null)
				{
					try
					{
						// The speed is divided by 1000 before formatting, so "54000" becomes 54.0.
						// A null or unparsable value leaves 0.
						speed = Float.parseFloat(webResult.getRemoteAp().speed)/1000;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				// The format string takes the SSID first and the float speed second.
				String content = String.format(this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_getremoteap_result),
						webResult.getRemoteAp().ssid,
						speed);
				
				NewSettingOneKeyCheckActivity.updateCheckResult(
						this.oneKeyCheckActivity,
						2,
						content,
						true);
			}
			else
			{
				NewSettingOneKeyCheckActivity.updateCheckResult(
						this.oneKeyCheckActivity,
						2,
						this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_getremoteap_no_connect_Extranet),
						false);
			}
		}
		else
		{
			NewSettingOneKeyCheckActivity.updateCheckResult(
					this.oneKeyCheckActivity,
					2,
					this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_the_third_result),
					false);
		}
		try
		{
			// This 500 ms sleep blocks the thread that delivers the callback before the next
			// request starts.
			Thread.sleep(5 * 100);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		NewSettingOneKeyCheckActivity.checkMusicSpeed(oneKeyCheckActivity);
	}
}
