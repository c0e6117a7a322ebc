/*
 * Upload-task callback that copies the gateway's RemoteAP data onto the activity and posts message
 * 2, which NewSettingHandler handles by refreshing the internet item.
 */
package com.weltalor.setting;

import android.os.Message;

import com.pelrevex.WebSetting.ProgressUploadTask;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.WebSetting.datastructures.RemoteAP;

final class RemoteApCallback implements ProgressUploadTask.ResultCallback {
	final NewSettingActivity activity;

	RemoteApCallback(NewSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(boolean result, WebSettingGateway wsg) {
		RemoteAP info = wsg.getRemoteAp();
		// A null value posts nothing and keeps the earlier info; the result flag is not read.
		if (info != null) {
			activity.remoteAPInfo = info;
			Message msg = new Message();
			msg.what = 2;
			activity.handler.sendMessage(msg);
		}
	}
}
