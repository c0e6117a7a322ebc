/*
 * Background task that passes its execute arguments to a WebSettingGateway's setObjects. On the UI
 * thread it reports the boolean outcome, the gateway and the caller's tag to the listener, so one
 * listener can tell several tasks apart.
 */
package com.pelrevex.WebSetting;

import android.content.Context;
import android.os.AsyncTask;

public final class IndexedUploadTask extends AsyncTask {
	private WebSettingGateway uploader = new WebSettingGateway();
	private Context context;
	private IndexedResultListener listener;
	private int tag;
	
	public IndexedUploadTask(Context context,IndexedResultListener listener, int tag) {
		this.context = context;
		this.listener = listener;
		this.tag = tag;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		Object[] cmds = (Object[])params;
		boolean doParm = false;
		// With a null arguments array the gateway is not touched and the task reports false.
		if(cmds != null) {
			doParm = this.uploader.setObjects(cmds);
		}
		return doParm;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean re = (Boolean)result;
		// With no listener the outcome is dropped; the gateway can then only be reached through
		// this task.
		if(this.listener != null)
			this.listener.onResult(re, this.uploader, this.tag);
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

	public interface IndexedResultListener {
		void onResult(boolean result, WebSettingGateway uploader, int tag);
	}
}
