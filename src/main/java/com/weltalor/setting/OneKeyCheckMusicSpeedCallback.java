/*
 * Grades the music-speed step of the one-key check and writes the outcome into result slot 3. A
 * successful response with status code "true" and a download speed other than "-1" has its
 * download speed, bit rate and ping time parsed and compared. Every other path, including a parse
 * failure, reports the fourth-result text as failed. This step starts no further check.
 */
package com.weltalor.setting;

import com.weltalor.app.R;
import com.pelrevex.WebSetting.ProgressUploadTask;
import com.pelrevex.WebSetting.WebSettingGateway;

final class OneKeyCheckMusicSpeedCallback implements ProgressUploadTask.ResultCallback
{
	final NewSettingOneKeyCheckActivity oneKeyCheckActivity;

	OneKeyCheckMusicSpeedCallback(NewSettingOneKeyCheckActivity newSettingOneKeyCheckActivity)
	{
		this.oneKeyCheckActivity = newSettingOneKeyCheckActivity;
	}

	@Override
	public final void onResult(boolean success, WebSettingGateway webResult)
	{
		if (success)
		{
			// The code is compared to the literal "true", so a missing flag or any other text
			// counts as failure.
			if (webResult.getStatusFlag() != null && webResult.getStatusFlag().code.equals("true"))
			{
				// The literal "-1" skips grading and reports the fourth result as failed.
				if (!webResult.getMusicSpeed().download_speed.equals("-1"))
				{
					float download_speed = 0;
					float bit_rate = 0;
					float ping_time = 0;
					
					// If any of the three fields is null or unparsable, the step fails and returns
					// before grading.
					try
					{
						download_speed = Float.parseFloat(webResult.getMusicSpeed().download_speed);
						bit_rate = Float.parseFloat(webResult.getMusicSpeed().bit_rate);
						ping_time = Float.parseFloat(webResult.getMusicSpeed().pingtime);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						NewSettingOneKeyCheckActivity.updateCheckResult(
								this.oneKeyCheckActivity,
								3,
								this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_getmusicspeed_the_fourth_result),
								false);
						return;
					}

					String content = "";
					// Below 1.2 times the bit rate gives the first text, and below 3 times gives
					// the second. Otherwise a ping over 80 gives the second text and a lower ping
					// gives the third. With bit rate 128, speed 140 is under 153.6 and gives the
					// first; 300 is under 384 and gives the second; 500 with ping 50 gives the
					// third.
					if (download_speed < bit_rate * 1.2)
					{
						content = this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_getmusicspeed_the_first_result);
					}
					else if (download_speed < bit_rate * 3)
					{
						content = this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_getmusicspeed_the_second_result);
					}
					else
					{
						if (ping_time > 80)
						{
							content = this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_getmusicspeed_the_second_result);
						}
						else
						{
							content = this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_getmusicspeed_the_third_result);
						}
					}
					// Every graded outcome is marked as passed, including the lowest grade.
					NewSettingOneKeyCheckActivity.updateCheckResult(
							this.oneKeyCheckActivity,
							3,
							content,
							true);
				}
				else
				{
					NewSettingOneKeyCheckActivity.updateCheckResult(
							this.oneKeyCheckActivity,
							3,
							this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_getmusicspeed_the_fourth_result),
							false);
				}
			}
			else
			{
				NewSettingOneKeyCheckActivity.updateCheckResult(
						this.oneKeyCheckActivity,
						3,
						this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_getmusicspeed_the_fourth_result),
						false);
			}
		}
		else
		{
			NewSettingOneKeyCheckActivity.updateCheckResult(
					this.oneKeyCheckActivity,
					3,
					this.oneKeyCheckActivity.getString(R.string.setting_onekeycheck_getmusicspeed_the_fourth_result),
					false);
		}
	}
}
