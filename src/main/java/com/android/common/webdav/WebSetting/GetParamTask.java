/*
 * Runs parameter fetches off the main thread. Each tag is requested through one ParamManager, and
 * the final boolean goes to the callback on the main thread together with that manager and
 * whatever its bundle now holds.
 */
package com.android.common.webdav.WebSetting;

import android.content.Context;
import android.os.AsyncTask;

public final class GetParamTask extends AsyncTask {
	
	private ParamManager paramManager = null;
	
	private Context context = null;
	
	private GetCallback callback;
	
	private int timeoutMillis = 1 * 1000;
	
	public GetParamTask(Context ctx, GetCallback cb) {
		paramManager = new ParamManager();
		context = ctx;
		callback = cb;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		boolean retVal = false;
		// The caller must pass a String[] as the whole argument array for this cast to hold. The
		// loop keeps only the last tag's outcome, and an empty array gives false.
		String[] tagList = (String[])params;
		if(tagList != null) {
			for(int i=0; i < tagList.length; i++) {
				retVal = paramManager.fetchParameter(tagList[i]);
			}
		}
		
		return retVal;
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		if(callback != null) {
			callback.onResult((Boolean) result, paramManager);
		}
		super.onPostExecute((Boolean) result);
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate((Integer[]) values);
	}
	
	public interface GetCallback {
		public void onResult(boolean result, ParamManager paramManager);
	}
}
