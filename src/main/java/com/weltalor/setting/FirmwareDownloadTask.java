/*
 * Downloads a firmware file over HTTP into a weltalor folder on external storage while a
 * horizontal progress dialog shows the percentage. onPreExecute builds the dialog, doInBackground
 * streams the URL to disk and publishes progress, and onProgressUpdate moves the bar.
 * onPostExecute dismisses the dialog and shows a toast with the outcome; on success it also sends
 * what 6 to the caller's handler. If the task is cancelled, onCancelled deletes the file at the
 * download path and shows the failure toast.
 */
package com.weltalor.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.weltalor.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressWarnings("rawtypes")
public final class FirmwareDownloadTask extends AsyncTask {
	boolean fucker = true;

	private ProgressDialog dialog;
	private Context context;
	/**
	 * Holds the length the server reports, which is -1 when unknown. Progress is published only
	 * while this value is positive.
	 */
	private long contentLength;
	/**
	 * Set inside downloadFile before the response is read. onCancelled uses it to delete a partial
	 * file.
	 */
	private String downloadedFilePath;
	private Handler handler;

	/**
	 * Kept as fields so the catch blocks can close whichever stream or connection was opened.
	 */
	OutputStream output = null;
	InputStream input = null;
	HttpURLConnection connection = null;

	public FirmwareDownloadTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected Object doInBackground(Object... params) {

		// The cast succeeds only when execute received a String[], as in execute(new String[] {
		// url }). An array of any other runtime type throws ClassCastException.
		return downloadFile((String[])params);
	}

	private Boolean downloadFile(String... url) {
		Log.i("", "doInBackground(Params... params) called");

		try {
			String downloadUrl = url[0].trim();
			System.out.println("url：" + downloadUrl);

			// Takes the text after the last slash, so "a/b/fw.bin" gives "fw.bin". A URL with no
			// slash keeps the whole string, because lastIndexOf returns -1.
			String fileName = downloadUrl.substring(downloadUrl
					.lastIndexOf("/") + 1);

			try {

				URL url2 = new URL(downloadUrl);
				connection = (HttpURLConnection) url2.openConnection();

				String root = Environment.getExternalStorageDirectory() + "";
				String fileDir = root + "/" + "weltalor";
				downloadedFilePath = fileDir + "/" + fileName;
				File file = new File(downloadedFilePath);
				String path = root + "/" + "weltalor";
				File dir = new File(path);

				// Getting the input stream sends the request, so a network failure throws here,
				// before any existing file is touched.
				input = connection.getInputStream();
				contentLength = connection.getContentLength();

				// An older copy is removed so the download starts from an empty file. mkdir
				// creates only the last folder level and returns false when it already exists.
				if (file.exists()) {
					file.delete();
				}

				dir.mkdir();
				file.createNewFile();

				output = new FileOutputStream(file);

				byte data[] = new byte[32*1024];
				int total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
					total += count;
					if (contentLength > 0)
						publishProgress(new Integer[] { (int) ((float) total / contentLength * 100.0F) });
					System.out.println("异常进度中..");
				}
				input.close();

				output.flush();
				output.close();
				connection.disconnect();

			} catch (MalformedURLException e) {
				e.printStackTrace();
				input.close();
				output.close();
				System.out.println("异常");
				return false;

			} catch (IOException e) {
				e.printStackTrace();
				// Each resource is released only if it was opened, and close failures are
				// swallowed so the method still returns false.
				try { if (input != null) input.close(); } catch (IOException ignored) { }
				try { if (output != null) output.close(); } catch (IOException ignored) { }
				if (connection != null) connection.disconnect();
				System.out.println("异常2");
				return false;

			}

		} catch (Exception e) {
			// Any other exception also ends as false, including an ArrayIndexOutOfBoundsException
			// from an empty url array.
			Log.e("asdfasd", e.toString());
			System.out.println("异常3");
			return false;

		}

		return true;
	}

	@Override
	protected void onCancelled() {
		Log.i("", "onCancelled() called");
		File file = new File(downloadedFilePath);
		if (file.exists()) {
			file.delete();
		}
		Toast.makeText(context,
				context.getResources().getString(R.string.setting_ota_download_fail),
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onPostExecute(Object result) {
		Boolean rt = (Boolean) result;
		Log.i("", "onPostExecute(Result result) called");
		// The dialog may already be closed, for example after the user cancelled it, so it is
		// dismissed only while it is still showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (!rt) {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.setting_ota_download_fail), Toast.LENGTH_LONG)
					.show();
		} else {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.setting_ota_download_success),
					Toast.LENGTH_LONG).show();
			Message msg = new Message();
			// what 6 tells the caller's handler that the file is complete on disk.
			msg.what = 6;
			this.handler.sendMessage(msg);
		}
	}

	@Override
	protected void onPreExecute() {
		Log.i("", "onPreExecute() called");
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage(context
				.getString(R.string.setting_upgrade_downloading));
		dialog.setMax(100);
		dialog.show();
		// A touch outside the dialog does not close it. A back-button cancel goes to a
		// DialogCancelListener that holds this task.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogCancelListener(this));
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		Log.i("", "onProgressUpdate(Progress... progresses) called");
		// The cast to Integer[] matches the Integer arrays passed to publishProgress.
		dialog.setProgress(((Integer[])values)[0]);
	}
}
