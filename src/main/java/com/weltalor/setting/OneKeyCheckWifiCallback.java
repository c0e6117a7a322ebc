/*
 * Scores the Wi-Fi condition in slot 1 of the one-key check. It then pauses 500 ms and starts the
 * work-mode check whatever the result. For a "true" response the total is parsed as an integer: 6
 * or fewer gives the first text and more gives the second, and both count as passed.
 */
package com.weltalor.setting;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.ProgressUploadTask;
import com.pelrevex.WebSetting.WebSettingGateway;

final class OneKeyCheckWifiCallback implements ProgressUploadTask.ResultCallback
{
	final NewSettingOneKeyCheckActivity oneKeyCheckActivity;
	
	OneKeyCheckWifiCallback(NewSettingOneKeyCheckActivity newSettingOneKeyCheckActivity)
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
				String content = "";
				boolean passed = true;
				try
				{
					// A total of "4" gives the first text and "9" gives the second. A null or
					// non-numeric total goes to the catch.
					int total = Integer.parseInt(webResult.getWifiCondition().total);
					if (total <= 6)
					{
						content = this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_getwificondition_the_first_result);
					}
					else
					{
						content = this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_getwificondition_the_second_result);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// A parse failure reuses the second generic result and marks the step failed.
					content = this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_the_second_result);
					passed = false;
				}

				NewSettingOneKeyCheckActivity.updateCheckResult(
						this.oneKeyCheckActivity,
						1,
						content,
						passed);
			}
			else
			{
				NewSettingOneKeyCheckActivity.updateCheckResult(
						this.oneKeyCheckActivity,
						1,
						this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_the_second_result),
						false);
			}
		}
		else
		{
			// The third generic result marks a request that did not succeed, as opposed to a bad
			// status.
			NewSettingOneKeyCheckActivity.updateCheckResult(
					this.oneKeyCheckActivity,
					1,
					this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_the_third_result),
					false);
		}

		try
		{
			Thread.sleep(5 * 100);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		NewSettingOneKeyCheckActivity.checkWorkMode(oneKeyCheckActivity);
	}
}
