/*
 * Loads system info from each given IP through a WebSettingGateway in the background, only on a
 * device that MacChecker allows. A progress dialog appears only if the work outlasts delayMs.
 * Construction starts a DelayThread that, after the delay, publishes progress 1 to show the
 * dialog. On completion the task sets finished, interrupts that thread, publishes 0 to dismiss a
 * showing dialog, and passes the result and the gateway to the callback.
 */
package com.pelrevex.WebSetting;

import android.content.Context;
import android.os.AsyncTask;

import com.android.weltalor.ui.dialog.WifiProgressDialog;
import com.jalsalio.MacChecker;

public final class ProgressUploadTask extends AsyncTask {
	private WebSettingGateway uploader = new WebSettingGateway();
	private Context context;
	private ResultCallback callback;
	/**
	 * Package-visible so DelayThread can read it; with 1000, the dialog appears only for work that
	 * takes more than a second.
	 */
	int delayMs = 1000;
	private Thread delayThread;
	
	public ProgressUploadTask(Context context, ResultCallback callback) {
		this.context = context;
		this.callback = callback;
		this.progressDialog = new WifiProgressDialog(context);
		// The countdown starts at construction, not at execute, so the delay is measured from when
		// the task is built.
		this.delayThread = new DelayThread(this);
		this.delayThread.start();
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		String[] IPs = (String[])params;
		boolean doParm = false;
		if(IPs != null && MacChecker.isAllowedDevice(this.context)) {
			// Each IP is loaded in turn, and doParm keeps only the last call's result.
			for(int i = 0; i < IPs.length; i++)		
				doParm = this.uploader.loadSysInfo(IPs[i]);
		}
		return doParm;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean re = (Boolean)result;
		this.finished = true;
		try {
			this.delayThread.interrupt();
		} catch(Exception ex) {}
		if(this.progressDialog.isShowing()){
			this.publishProgress(new Integer[]{0});
		}
		if(this.callback != null)
			this.callback.onResult(re, this.uploader);
		super.onPostExecute(re);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	WifiProgressDialog progressDialog;
	// Set on the UI thread once the work is done; a show that arrives later is skipped.
	private boolean finished = false;

	// lets the delay thread publish progress from outside the task
	void postProgress(Integer[] values) {
		this.publishProgress(values);
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		Integer[] progresses = (Integer[])values;
		try {
			// Positive first values mean show, while zero or an empty array mean dismiss:
			// DelayThread's {1} shows the dialog and onPostExecute's {0} dismisses it.
			if( progresses.length > 0 && progresses[0] > 0) {
				if(!this.finished && !this.progressDialog.isShowing()) 
					this.progressDialog.show();
			} else {
				if(this.progressDialog.isShowing())
					this.progressDialog.dismiss();
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		super.onProgressUpdate(progresses);
	}

	public interface ResultCallback {
		void onResult(boolean result, WebSettingGateway uploader);
	}
}
