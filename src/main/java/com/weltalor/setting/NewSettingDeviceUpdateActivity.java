/*
 * Lets the user upgrade the device firmware in three ways: an online check, a local file upload,
 * and the save button. The search button requests an "OTAupgrade" record through executeWebTask
 * with this activity as callback, and onResult reads the reply and opens a confirmation dialog
 * when firmware is offered. The select button opens a file picker, and onActivityResult posts the
 * chosen file to the SysUpgrade CGI, handing over handler, whose message 7 starts a countdown that
 * closes the screen. UpdateDownloadTask saves a file to external storage, feeds the progress
 * dialog built by applySlideInAnimation and asks for confirmation when it succeeds.
 * pendingDialogType records which of these paths opened the last dialog.
 */
package com.weltalor.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.weltalor.app.R;
import com.weltalor.setting.upload.UploadUpgradeFileTask;
import com.weltalor.config.AppConfig;
import com.pelrevex.FileSelect.FileSelectActivity;
import com.pelrevex.WebSetting.ProgressUploadTask.ResultCallback;
import com.pelrevex.WebSetting.WebSettingGateway;
import com.pelrevex.WebSetting.datastructures.OTAupgrade;
import com.pelrevex.dialog.CountdownDialog;
import com.android.common.webdav.WebSetting.datastructures.Upgrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NewSettingDeviceUpdateActivity extends SettingBaseActivity implements View.OnClickListener,
		ResultCallback {
	private ProgressDialog progressDialog;
	/**
	 * Dialog kinds stored in pendingDialogType by showUpgradeDialog: kindNone for the save button,
	 * kindSearch after an online check finds firmware, kindSelect after a download finishes.
	 */
	private final int kindNone = 0;
	private final int kindSearch = 1;// 确定点击升级
	private final int kindSelect = 2;
	Context activityContext;
	private Button searchButton;
	private Button selectButton;
	/**
	 * Holds the kind of the dialog shown last; a second dialog opened before the first is answered
	 * overwrites it.
	 */
	int pendingDialogType;
	/**
	 * OTA record from the last check whose status was success_fwUpgrade; null until such a reply
	 * arrives.
	 */
	OTAupgrade newFirmware;
	/**
	 * Byte count the server reported for the download in progress, or -1 when it sent none; used
	 * only to scale progress.
	 */
	private long contentLength;
	UpdateDownloadTask downloadTask;
	/**
	 * Path from the file picker's filepath extra, kept after the upload starts.
	 */
	private String filePath;
	/** 7: the upload went through and the device restarts with it; the screen closes after the wait. */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 7) {
				// The dialog gets a count of 5 and a listener whose click finishes this activity.
				new CountdownDialog(activityContext, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, 5).show();
			}
		}
	};

	// 向设备发送升级请求
	static void sendUpgradeRequest(NewSettingDeviceUpdateActivity activity) {
		// An empty Upgrade object is returned under the key "Upgrade" through finishWithResult.
		Bundle bundle = new Bundle();
		bundle.putSerializable("Upgrade", new Upgrade());
		activity.finishWithResult(bundle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// context comes from the base class; it is set before super.onCreate and is the Context
		// used for the toasts and the progress message.
		context = this.getBaseContext();
		
		// Order kept: content view first, then the base onCreate, then the view lookups below,
		// which need the inflated layout.
		this.setContentView(R.layout.layout_setting_update);
		super.onCreate(savedInstanceState);

		activityContext = (Context) this;

		this.setTitle(this.getString(R.string.setting_device_fromware_title));

		// The base class's save button also reports to onClick, where it falls into the final else
		// branch.
		this.setSaveClickListener(this);
		this.setSaveText(this.getString(R.string.setting_remote_upgrade));

		searchButton = (Button) this.findViewById(R.id.setting_search_button);
		searchButton.setOnClickListener(this);

		selectButton = (Button) this.findViewById(R.id.setting_select_button);
		selectButton.setOnClickListener(this);

	}

	protected final void applySlideInAnimation() {

		// Builds and shows the download progress dialog; its 0 to 100 range matches the
		// percentages UpdateDownloadTask publishes.
		progressDialog = new ProgressDialog(activityContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(context
				.getString(R.string.setting_upgrade_downloading));
		progressDialog.setMax(100);

		progressDialog.show();
		progressDialog.setCanceledOnTouchOutside(false); // Dialog外不可以取消
		// Cancelling, for example with the back key, goes to DeviceUpdateCancelListener with this
		// activity.
		progressDialog
				.setOnCancelListener(new DeviceUpdateCancelListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request and result codes are not checked: any returned intent with a filepath extra
		// starts an upload, and a closed picker with null data does nothing.
		String string = data != null ? data.getStringExtra("filepath") : null;

		if (string != null) {
			Log.i("", "result = " + string);
			filePath = string;

			// The file goes to the SysUpgrade CGI under AppConfig.serverUrl; the task reports back
			// through handler, where what 7 ends the screen.
			new UploadUpgradeFileTask(activityContext, AppConfig.serverUrl
					+ "/cgi-bin/SysUpgrade", filePath, this.handler)
					.execute();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			// The reply arrives in onResult, since this activity is the callback.
			executeWebTask(this, new String[] { "OTAupgrade" });
		} else if (v == selectButton) {
			Intent intent = new Intent(activityContext, FileSelectActivity.class);
			// Request code 0; the picked path comes back in onActivityResult.
			startActivityForResult(intent, 0);
		} else {
			// Any other view, such as the save button registered in onCreate, asks to confirm a
			// remote upgrade with kindNone.
			showUpgradeDialog(this.getResources().getString(
					R.string.setting_remote_upgrade_ask), this.getResources()
					.getString(R.string.setting_remote_upgrade_message),
					this.kindNone);
		}
	}

	protected final void showUpgradeDialog(String titleString,
			String messageString, int dialogType) {
		// Stored before the dialog is built so the listeners see the kind of this dialog.
		pendingDialogType = dialogType;

		// Both buttons get this activity: confirm goes to DeviceUpdateClickListener, cancel to
		// DeviceUpdateDismissListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// 标题
		builder.setTitle(titleString);

		// 描述信息
		builder.setMessage(messageString);
		// 点击事件
		builder.setPositiveButton(this.getResources().getString(
				R.string.setting_remote_upgrade_sure),
				new DeviceUpdateClickListener(this));
		builder.setNegativeButton(this.getResources().getString(
				R.string.setting_remote_upgrade_cancle),
				new DeviceUpdateDismissListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public final void onResult(boolean success, WebSettingGateway result) {
		// A failed request shows nothing. "success_fwUpgrade" keeps the OTA record and shows its
		// updatecontent for confirmation. "nothing" (no internet) and an UNSUPPORTED Newfw have
		// their own messages. Any other status is reported as already up to date.
		if (success) {
			// status is compared only when an OTA record exists; a null record skips to the other
			// checks.
			if (result.getOtaUpgrade() != null && result.getOtaUpgrade().status.equals("success_fwUpgrade")) {

				// Kept in a field so the firmware details outlive this callback; its updatecontent
				// becomes the dialog text.
				newFirmware = result.getOtaUpgrade();
				this.showUpgradeDialog(this.getResources().getString(
						R.string.setting_remote_upgrade_ask),
						this.newFirmware.updatecontent, this.kindSearch);

			} else {
				if (result.getOtaUpgrade() != null && result.getOtaUpgrade().status.equals("nothing")) {
					Toast.makeText(context, this.getResources().getString(R.string.setting_remote_not_connected_to_network), Toast.LENGTH_LONG).show();
				} else if(result.getNewfw().status.equals("UNSUPPORTED")){
					Toast.makeText(context, this.getResources().getString(R.string.setting_getotaupgrade_no_support_online_update), Toast.LENGTH_LONG).show();
				}else {
					Toast.makeText(
							context,
							this.getResources().getString(
									R.string.setting_getotaupgrade_is_the_latest_version),
							Toast.LENGTH_LONG).show();
				}
			}
		}

	}

	/**
	 * Downloads params[0] to <external storage>/weltalor/<last URL segment> and replaces any file
	 * already there.
	 */
	final class UpdateDownloadTask extends AsyncTask {
		boolean active = true;

		
		/**
		 * Returns false on any exception, including one raised inside the inner catch blocks,
		 * since the outer catch takes everything that escapes them.
		 */
		private Boolean downloadFile(String... params) {
			Log.i("", "doInBackground(Params... params) called");
			try {
				String fileUrl = params[0];
				// Text after the last slash, so a URL ending in /fw/update.bin saves as
				// update.bin; a URL ending in a slash gives an empty name.
				String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
				OutputStream file = null;
				HttpURLConnection urlConnection = null;
				InputStream istream = null;
				File savePath = null;
				try {
					urlConnection = (HttpURLConnection) (new java.net.URL(fileUrl))
							.openConnection();
					
					String path = Environment.getExternalStorageDirectory() + "";
					String saveFile = path + "/" + 
							"weltalor" + "/" + 
							fileName;
					savePath = new File(saveFile);
					// Opening the input stream sends the request; contentLength is read only after
					// it.
					istream = urlConnection.getInputStream();
					// getContentLength returns -1 when the server gives no length, which turns off
					// the progress updates below.
					contentLength = urlConnection.getContentLength();

					// Any older file with the same name is removed before the new one is written.
					if (savePath.exists()) {
						savePath.delete();
					}
					
					String folderPath = path + "/" + 
							"weltalor";
					File downloadFolder = new File(folderPath);
					// mkdir creates only the last folder and just returns false when it already
					// exists; createNewFile then throws IOException if the folder is still
					// missing.
					downloadFolder.mkdir();
					
					savePath.createNewFile();
					file = new FileOutputStream(savePath);

					// 32 KiB chunks; progress is published once per chunk read.
					byte[] buffer = new byte[32 * 1024];
					int len = 0;
					int offset = 0;

					while ((len = istream.read(buffer)) != -1) {
						file.write(buffer, 0, len);
						offset += len;
						if (contentLength > 0) {
							// Percent computed in float to avoid integer division: 16384 of 65536
							// bytes gives 0.25 * 100 = 25.
							publishProgress(new Integer[] { (int) (((float) offset / contentLength) * 100) });
						}
					}
					file.flush();
					// Closed here on success; the finally block closes only the input stream and
					// the connection.
					file.close();
				} catch (MalformedURLException e) {
					e.printStackTrace();
					file.close();
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					file.close();
					return false;
				} finally {
					if (istream != null) {
						try {
							istream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}

			} catch (Exception e) {
				Log.e("asdfasd", e.toString());
				return false;
			}

			return true;
		}
		@Override
		protected final Object doInBackground(Object... params) {
			// The cast needs execute to have been given a String[] array, such as execute(new
			// String[] { url }); params[0] is the URL.
			return downloadFile((String[]) params);
		}
		@Override
		protected final void onCancelled() {
			Log.i("", "onCancelled() called");
			Toast.makeText(
					context,
					NewSettingDeviceUpdateActivity.this.activityContext
							.getResources().getString(
									R.string.setting_ota_download_fail),
					Toast.LENGTH_LONG).show();
		}

		@Override
		protected final void onPostExecute(Object result1) {
			Boolean result = (Boolean) result1;
			Log.i("", "onPostExecute(Result result) called");

			// Dismissed on both outcomes before the toast.
			if (progressDialog != null && progressDialog.isShowing() == true) {
				progressDialog.dismiss();
			}
			if (result.booleanValue() == false) {
				Toast.makeText(
						context,
						NewSettingDeviceUpdateActivity.this.activityContext
								.getResources().getString(
										R.string.setting_ota_download_fail),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(
						context,
						NewSettingDeviceUpdateActivity.this.activityContext
								.getResources().getString(
										R.string.setting_ota_download_success),
						Toast.LENGTH_LONG).show();
				// A finished download asks for confirmation with kindSelect and the generic
				// upgrade message.
				NewSettingDeviceUpdateActivity.this.showUpgradeDialog(
						NewSettingDeviceUpdateActivity.this.activityContext
								.getResources().getString(
										R.string.setting_remote_upgrade_ask),
						NewSettingDeviceUpdateActivity.this.activityContext
								.getResources().getString(
										R.string.setting_remote_upgrade_message),
						NewSettingDeviceUpdateActivity.this.kindSelect);
			}
		}

		@Override
		protected final void onPreExecute() {
			Log.i("", "onPreExecute() called");
			// Runs on the main thread before doInBackground, so the progress dialog exists before
			// any progress arrives.
			NewSettingDeviceUpdateActivity.this.applySlideInAnimation();
		}

		@Override
		protected final void onProgressUpdate(Object... values) {
			// publishProgress was given an Integer[] array, which Java passes as the varargs array
			// itself, so this cast holds.
			Integer[] progress = (Integer[]) values;
			progressDialog.setProgress(progress[0]);
		}

	}
}
