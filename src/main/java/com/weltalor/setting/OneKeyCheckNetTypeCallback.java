/*
 * Chooses the next one-key-check step from the network type the device reports. With a successful
 * "true" response, ipAddress "0" or "2" writes a wired or 3G result to slot 2 as passed and goes
 * straight to the music-speed check. Any other value, and any failed response, leaves slot 2 to
 * the remote AP check, which then starts the music-speed check itself.
 */
package com.weltalor.setting;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.ProgressUploadTask;
import com.pelrevex.WebSetting.WebSettingGateway;

final class OneKeyCheckNetTypeCallback implements ProgressUploadTask.ResultCallback
{
	final NewSettingOneKeyCheckActivity oneKeyCheckActivity;
	
	OneKeyCheckNetTypeCallback(NewSettingOneKeyCheckActivity newSettingOneKeyCheckActivity)
	{
		this.oneKeyCheckActivity = newSettingOneKeyCheckActivity;
	}
	
	@Override
	public final void onResult(boolean success, WebSettingGateway webResult)
	{
		if (success && webResult.getStatusFlag() != null && webResult.getStatusFlag().code.equals("true"))
		{
			// wired and 3G need no remote AP check
			if (webResult.getWifiSettings().ipAddress.equals("0"))
			{
				NewSettingOneKeyCheckActivity.updateCheckResult(
						this.oneKeyCheckActivity,
						2,
						this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_wlan_wired),
						true);
				
				NewSettingOneKeyCheckActivity.checkMusicSpeed(oneKeyCheckActivity);
			}
			else if (webResult.getWifiSettings().ipAddress.equals("2"))
			{
				NewSettingOneKeyCheckActivity.updateCheckResult(
						this.oneKeyCheckActivity,
						2,
						this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_3G),
						true);
				
				NewSettingOneKeyCheckActivity.checkMusicSpeed(oneKeyCheckActivity);
			}
			else
			{
				NewSettingOneKeyCheckActivity.checkRemoteAp(this.oneKeyCheckActivity);
			}
		}
		else
		{
			// A failed query writes no result here; the remote AP check still runs and fills slot
			// 2.
			NewSettingOneKeyCheckActivity.checkRemoteAp(this.oneKeyCheckActivity);
		}
	}
}
