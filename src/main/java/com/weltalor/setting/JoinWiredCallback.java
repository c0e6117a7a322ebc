/*
 * Upload-task callback that copies the gateway's JoinWired data onto the activity and posts
 * message 3, which NewSettingHandler handles by refreshing the internet item.
 */
package com.weltalor.setting;

import android.os.Message;

import com.pelrevex.WebSetting.ProgressUploadTask;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.WebSetting.datastructures.JoinWired;

final class JoinWiredCallback implements ProgressUploadTask.ResultCallback {
	final NewSettingActivity activity;

	JoinWiredCallback(NewSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(boolean result, WebSettingGateway wsg) {
		JoinWired info = wsg.getJoinWired();
		// A null value posts nothing and keeps the earlier info; the result flag is not read.
		if (info != null) {
			activity.joinWiredInfo = info;
			Message msg = new Message();
			msg.what = 3;
			activity.handler.sendMessage(msg);
		}
	}
}
