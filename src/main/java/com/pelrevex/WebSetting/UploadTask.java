/*
 * The same system-info load as ProgressUploadTask, without a dialog. On a device that MacChecker
 * allows, each given IP goes to the gateway's loadSysInfo in turn. The last result and the gateway
 * then go to the ResultCallback on the UI thread.
 */
package com.pelrevex.WebSetting;

import android.content.Context;
import android.os.AsyncTask;

import com.jalsalio.MacChecker;

public final class UploadTask extends AsyncTask {
	private WebSettingGateway uploader = new WebSettingGateway();
	private Context context;
	private ProgressUploadTask.ResultCallback listener;
	private int delayMs = 1000;
	
	public UploadTask(Context context,ProgressUploadTask.ResultCallback listener) {
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		String[] IPs = (String[])params;
		boolean doParm = false;
		if(IPs != null && MacChecker.isAllowedDevice(this.context)) {
			// Only the final IP's result survives; an empty array or a refused device yields
			// false.
			for(int i = 0; i < IPs.length; i++)		
				doParm = this.uploader.loadSysInfo(IPs[i]);
		}
		return doParm;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean re = (Boolean)result;
		if(this.listener != null)
			this.listener.onResult(re, this.uploader);
		super.onPostExecute(re);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] progresses = (Integer[])values;
		super.onProgressUpdate(progresses);
	}
}
