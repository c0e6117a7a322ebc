/*
 * Sends a settings write off the main thread through its own ParamManager. The boolean result and
 * that manager go to the callback on the main thread, so the callback can read whatever the reply
 * put into the bundle.
 */
package com.android.common.webdav.WebSetting;

import android.content.Context;
import android.os.AsyncTask;

public final class SetParamTask extends AsyncTask {
	
	private ParamManager paramManager = null;
	
	private Context context = null;
	
	private SetCallback callback = null;
	
	private int requestId = 0;
	
	public SetParamTask(Context context, SetCallback cb, int requestId) {
		paramManager = new ParamManager();
		this.context = context;
		callback = cb;
		this.requestId = requestId;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		boolean retValue = false;
		// The varargs array is always an Object[], so this cast holds. It is null only if execute
		// is called with an explicit null array.
		final Object[] objList = (Object[]) params;
		if(objList != null) {
			retValue = paramManager.setParameter(objList);
		}
		
		return retValue;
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

	public interface SetCallback {
		public void onResult(boolean result, ParamManager webParamManager);
	}
}
