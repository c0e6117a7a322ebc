/*
 * Runs a popup that finds a device's Wi-Fi access point and joins it, then switches playback to a
 * local playlist once the link is confirmed. A single ConnectTask, created with the window, does
 * the work off the UI thread: it enables Wi-Fi, scans, keeps only access points with a fixed BSSID
 * prefix, and then either connects at once or waits for the user. While the background thread
 * blocks in polling loops, the UI thread supplies the input: a list pick reaches selectedIndex
 * through onItemClick, and a password comes from passwordInput. onProgressUpdate switches the
 * popup between status text, the device list and the password form. Dismissing removes the popup
 * and cancels the task.
 */
package com.weltalor.api_devicemanage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltalor.Const.Const;
import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.api_wifimanage.wifi.WifiAdmin;
import com.weltalor.api_wifimanage.wifi.WifiApSettings.AccessPoint;
import com.weltalor.api_wifimanage.wifi.WifiApSettings.WifiApItem;
import com.weltalor.api_wifimanage.wifi.WifiApSettings.WifiApListAdapter;
import com.weltalor.local.Music.data.PlayListStore;
import com.android.weltalor_play.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint({ "NewApi" })
public final class DeviceAutoConnectWindow extends View implements AdapterView.OnItemClickListener {

	// Fixed pool of ten threads, shared by every instance and created once by the static block
	// below.
	private static ExecutorService executor;
	// Root view of the popup; isShowing and dismiss treat a non-null value as the popup being on
	// screen.
	private AutoConnectPopupContainer popupContainer;
	private Context context;
	private LinearLayout passwordLayout;
	private TextView titleView;
	private ListView deviceList;
	private EditText passwordInput;
	private WindowManager windowManager;
	// Created once per window, so one window drives one connection attempt, since an AsyncTask can
	// be executed only once.
	private ConnectTask connectTask;
	static {
		executor = Executors.newFixedThreadPool(10);
	}

	public DeviceAutoConnectWindow(Context context) {
		super(context);
		this.context = context;
		connectTask = new ConnectTask(this.context);
	}

	public final boolean isShowing() {
		return this.popupContainer != null;
	}

	// Removes the popup from the window manager and clears the reference, so a second call does
	// nothing.
	public final void dismiss() {
		if (this.popupContainer != null) {
			this.windowManager.removeView(this.popupContainer);
			this.popupContainer = null;
			// The interrupt ends the task's wait for a pick or a password.
			this.connectTask.cancel(true);
		}
	}

	// Shared by all windows and set to true each time the task confirms the link to the chosen
	// access point.
	public static boolean connected = false;

	// Root layout of the popup; it catches the BACK key so that the popup closes like a dialog.
	private final class AutoConnectPopupContainer extends FrameLayout {
		DeviceAutoConnectWindow owner = DeviceAutoConnectWindow.this;

		protected AutoConnectPopupContainer() {
			super(DeviceAutoConnectWindow.this.context);
		}

		@Override
		public final boolean dispatchKeyEvent(KeyEvent event) {
			Log.i("PopupViewContainer", "dispatchKeyEvent getKeyCode() = " + event.getKeyCode());
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					this.getKeyDispatcherState().startTracking(event, this);
					return true;
				} else if (event.getAction() == KeyEvent.ACTION_UP && this.getKeyDispatcherState().isTracking(event)
						&& !event.isCanceled()) {
					this.owner.dismiss();
					return true;
				}
			}
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Log.i("sdfasd", "position = " + position);
		connectTask.selectedIndex = position;
	}

	// Background worker for one connection attempt. It shares its fields with the UI thread
	// through onItemClick, passwordInput and the progress callbacks.
	private final class ConnectTask extends AsyncTask<Object, Object, Object> {
		private Context context;
		private WifiAdmin wifiAdmin;
		/**
		 * Text shown by the next progress update; it is written on the background thread before
		 * publishProgress.
		 */
		private String statusText;
		/**
		 * Raw scan results, then the subset that has the device BSSID prefix, then the list rows
		 * built from that subset; the indexes of wifiItems match the list positions the user taps.
		 */
		private List<ScanResult> wifiScanResults;
		private List<ScanResult> filteredScanResults;
		private List<WifiApItem> wifiItems;
		private WifiApItem selectedItem;
		/**
		 * -1 means no pick yet, -2 means the list is showing and a pick is awaited, and 0 or more
		 * is a tapped row.
		 */
		private int selectedIndex;
		private boolean awaitingPassword;
		private String connectSsid;
		/**
		 * Checked by the polling loops; cleared in onCancelled and onPostExecute.
		 */
		private boolean running = true;
		/**
		 * Counts calls to doInBackground; once it reaches 10, doInBackground returns false without
		 * doing anything.
		 */
		private int retryCount = 0;

		public ConnectTask(Context context) {
			super();
			running = true;
			retryCount = 0;
			this.wifiScanResults = null;
			this.wifiItems = null;
			this.selectedItem = null;
			this.selectedIndex = -1;
			this.awaitingPassword = false;
			this.connectSsid = null;
			this.context = context;
			this.wifiAdmin = new WifiAdmin(this.context);
			this.wifiScanResults = null;
			this.statusText = this.context.getString(R.string.pick_device_connect_task_body_wifi_enableing);
			this.awaitingPassword = false;
		}

		/**
		 * Returns the first scan result whose SSID equals the item's, or null if none does; the
		 * comparison is exact and case-sensitive.
		 */
		private static ScanResult findScanResult(WifiApItem wifiItem, List<ScanResult> scanResults) {
			for (int i = 0; i < scanResults.size(); i++) {
				if (wifiItem.getSsid().equals(scanResults.get(i).SSID)) {
					return scanResults.get(i);
				}
			}
			return null;
		}

		/**
		 * Returns null for a null or empty input, but an empty list when results exist and none
		 * match, so callers must check for both.
		 */
		private static List<ScanResult> filterScanResults(List<ScanResult> scanResults) {
			List<ScanResult> newScanResults = new ArrayList<ScanResult>();
			if (scanResults != null && scanResults.size() > 0) {
				for (int i = 0; i < scanResults.size(); i++) {
					ScanResult scanResult = scanResults.get(i);
					if (scanResult.BSSID != null) {

						// Keep only access points whose BSSID starts with the device prefix
						boolean flag = scanResult.BSSID.substring(0, 8).equals("84:5d:d7");
						if (flag) {
							newScanResults.add(scanResult);
						}
					}
				}
				return newScanResults;
			}
			return null;
		}

		/**
		 * Sets the status text and publishes code 0, which makes onProgressUpdate show only the
		 * title.
		 */
		private void showStatus(String message) {
			this.statusText = message;
			this.publishProgress(0);
		}

		private boolean isWifiEnabled() {
			return this.wifiAdmin.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
		}

		/**
		 * Connects to wifiItems[itemIndex]. Returns false only for an out-of-range index, and true
		 * once an attempt has been made, whatever its outcome.
		 */
		private boolean connectSelectedItem(int itemIndex) {
			if (this.wifiItems.size() <= 0 || this.wifiItems.size() <= itemIndex) {
				return false;
			}

			Log.i("DeviceAutoConnectTaskWindow", "wifiSelectConnect mWifiListData.size() = " + this.wifiItems.size());

			int ret = -2;
			this.selectedItem = this.wifiItems.get(itemIndex);
			this.connectSsid = this.selectedItem.getSsid();
			Log.i("DeviceAutoConnectTaskWindow", "wifiSelectConnect mConnectSSID = " + this.connectSsid);
			// Shortcut: if the phone is already on this SSID and Wi-Fi is on, it reports success,
			// switches playback and asks the DLNA service to restart, without starting a new
			// connection.
			if (this.connectSsid.equals(this.getCurrentSsid())) {
				Log.i("DeviceAutoConnectTaskWindow",
						"wifiSelectConnect mConnectSSID.equals(getCurSSID()) = "
								+ this.connectSsid.equals(this.getCurrentSsid()));
				int status = this.wifiAdmin.getWifiState();
				if (status == WifiManager.WIFI_STATE_ENABLED) {
					Log.i("DeviceAutoConnectTaskWindow", "wifiSelectConnect status == WifiManager.WIFI_STATE_ENABLED ");
					this.showStatus(this.connectSsid + ":"
							+ this.context.getString(R.string.pick_device_connect_task_body_wifi_connect_succeed));
					connected = true;
					switchToLocalPlaylist();
					System.out.println("记录0");
					sendBroadcastAction("action.restart.upnp.service.dlna");
					return true;
				}
			}

			// ret records how to proceed: -2 means a connection was started and should be awaited,
			// -1 means the access point was not in the filtered scan, and a positive value is a
			// security type that needs a password.
			WifiApItem item = this.selectedItem;
			List<ScanResult> scanResults = this.filteredScanResults;
			ScanResult scanResult = null;
			if (!item.getSecured()) {
				scanResult = findScanResult(item, scanResults);
				if (scanResult == null) {
					Log.i("DeviceAutoConnectTaskWindow", "mScanResult == null");
					ret = -1;
				} else {
					this.wifiAdmin.connectWifi(scanResult.SSID, null, 0);
					ret = -2;
				}
			} else if (item.getRemembered()) {
				Log.e("test", "getRemember mWifiListData.getSSID() = " + item.getSsid());
				boolean ret2 = this.wifiAdmin.enableSavedNetwork(item.getSsid());
				Log.e("DeviceAutoConnectTaskWindow",
						"connectConfiguration ret = " + ret2 + item.getSsid());
				ret = -2;
			} else if (item.getSecured()) {
				Log.e("test", "mWifiAdmin.Connect mWifiListData.getSecurity() = " + item.getSecured());
				scanResult = findScanResult(item, scanResults);
				if (scanResult == null) {
					ret = -1;
				} else {
					// A secured item got a nonzero type from AccessPoint.getSecurity in
					// buildWifiItems; a positive value here leads to the password form.
					ret = AccessPoint.getSecurity(scanResult);
				}
			}
			Log.i("DeviceAutoConnectTaskWindow", "wifiSelectConnect ret = " + ret);
			if (ret > 0) {
				this.promptPassword();
			} else {

				// Covers -1 and -2: it waits up to about ten seconds for the SSID to become the
				// current one.
				if (this.waitForConnection()) {
					this.showStatus(this.selectedItem.getSsid() + ":"
							+ this.context.getString(R.string.pick_device_connect_task_body_wifi_connect_succeed));
					connected = true;
					switchToLocalPlaylist();
					System.out.println("记录1");
					sendBroadcastAction("action.restart.upnp.service.dlna");
				} else {
					// Clearing the remembered flag lets promptPassword go ahead for a saved
					// network whose stored credentials did not connect. For an open network,
					// promptPassword returns at once, since it prompts only for secured items.
					this.selectedItem.setRemembered(false);
					this.promptPassword();
				}
				Log.i("DeviceAutoConnectTaskWindow", "WaitConnectCompleted end");
				Log.i("DeviceAutoConnectTaskWindow", "WaitConnectCompleted end2");
			}
			return true;
		}

		/**
		 * Turns scan results into list rows and skips entries with an empty SSID. The security
		 * type is stored as the item's priority, and promptPassword later passes it to connectWifi
		 * as the type.
		 */
		private List<WifiApItem> buildWifiItems(List<ScanResult> scanResults) {
			List<WifiApItem> wifiItems = new ArrayList<WifiApItem>();
			for (int i = 0; i < scanResults.size(); i++) {
				ScanResult scanResult = scanResults.get(i);

				if (!scanResult.SSID.equals("")) {
					WifiApItem wifiItem = new WifiApItem();
					wifiItem.setSsid(scanResult.SSID);
					int securityType = AccessPoint.getSecurity(scanResult);
					wifiItem.setPriority(securityType);
					if (securityType == 0) {
						wifiItem.setSecured(false);
					} else {
						wifiItem.setSecured(true);
					}
					Log.e("test", "mScanResult.level = " + scanResult.level);
					// calculateSignalLevel maps the dBm reading onto four levels, 0 to 3.
					int signalLevel = WifiManager.calculateSignalLevel(scanResult.level, 4);
					Log.e("test", "mLevel = " + signalLevel);
					wifiItem.setSignalLevel(signalLevel);
					wifiItem.setRemembered(this.wifiAdmin.isSecuredNetworkSaved(scanResult));
					wifiItem.setConnected(scanResult.SSID.equals(this.wifiAdmin.getCurrentSsid()));
					wifiItems.add(wifiItem);
				}
			}
			return wifiItems;
		}

		/**
		 * Reopens the player's current playlist as a local-source playlist, keeps the selected
		 * track index, and saves it as the playing list.
		 */
		private void switchToLocalPlaylist() {
			// Save the current playlist as a local playlist
			Playlist upnpLocalPlaylist = JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist();
			int getupnpLocalPlaylistGapless = upnpLocalPlaylist.getSelectedIndex();

			Playlist plp = JamendoApplication.getInstance().resolvePlaylist(upnpLocalPlaylist);
			plp.setMediaServerResource(Const.MediaServer_Resource.MediaServer_Local);
			plp.select(getupnpLocalPlaylistGapless);

			JamendoApplication.getInstance().openPlaylist(plp);
			PlayListStore.playListListBean.setMusicListBeansPlaying(plp);
			PlayListStore.instance.save(this.context, PlayListStore.playListListBean);
		}

		private void sendBroadcastAction(String action) {
			Log.d("DeviceAutoConnectTaskWindow", action);
			Intent intent = new Intent(action);
			// The flag is sent as the String "true", not as a boolean extra.
			intent.putExtra("notRemoveDevice", "true");
			context.sendBroadcast(intent);
		}

		/**
		 * Returns at once unless the selected item is secured and not remembered. Otherwise it
		 * shows the password form (code 2) and blocks until the wait ends. It then connects with
		 * the typed password and the item's security type, and waits for the link.
		 */
		private void promptPassword() {
			if (this.selectedItem == null || !this.selectedItem.getSecured() || this.selectedItem.getRemembered()) {
				return;
			}

			this.awaitingPassword = true;
			this.statusText = this.selectedItem.getSsid() + "-"
					+ this.context.getString(R.string.pick_device_connect_task_body_wifi_input_password);
			this.publishProgress(2);
			// Polls every 100 ms; the wait ends when awaitingPassword is cleared, when running
			// goes false, or when cancel(true) interrupts the thread.
			while (this.awaitingPassword && running) {
				// Waiting for password input...
				try {
					Thread.sleep(100);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
					break;
				}
			}

			// The field is read after the wait, whatever ended it, so an interrupted wait still
			// tries the text currently in the field.
			String password = passwordInput.getText().toString();
			String ssid = this.selectedItem.getSsid();
			int type = this.selectedItem.getPriority();
			Log.e("test", "ecurityConnect SSID = " + ssid + ";type = " + type);
			boolean ret = this.wifiAdmin.connectWifi(ssid, password, type);
			Log.e("test", "ecurityConnect ret = " + ret);
			if (this.waitForConnection()) {
				this.showStatus(this.selectedItem.getSsid() + ":"
						+ this.context.getString(R.string.pick_device_connect_task_body_wifi_connect_succeed));
				connected = true;
			} else {
				this.showStatus(this.selectedItem.getSsid() + ":"
						+ this.context.getString(R.string.pick_device_connect_task_body_wifi_connect_failed));
			}
		}

		/**
		 * Polls the current SSID every 100 ms, up to 100 times, so it gives up after roughly ten
		 * seconds. It returns true as soon as the SSID matches the selected one, and false on
		 * timeout, on interrupt or when nothing is selected.
		 */
		private boolean waitForConnection() {
			Log.i("DeviceAutoConnectTaskWindow", "WaitConnectCompleted");
			if (this.selectedItem != null) {
				this.showStatus(this.context.getString(R.string.pick_device_connect_task_body_wifi_connect_to) + " "
						+ this.selectedItem.getSsid());
				Log.i("DeviceAutoConnectTaskWindow", "WaitConnectCompleted timeOutCount");
				int timeOutCount = 100;
				while (timeOutCount > 0 && running) {
					timeOutCount -= 1;
					try {
						// getCurrentSsid returns null while Wi-Fi is not connected, and
						// equals(null) is false, so the poll just continues.
						if (this.selectedItem.getSsid().equals(this.getCurrentSsid())) {
							Log.i("DeviceAutoConnectTaskWindow", "WaitConnectCompleted 1");
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Log.i("DeviceAutoConnectTaskWindow", "WaitConnectCompleted 2");
						return false;
					}
				}
			}
			Log.i("DeviceAutoConnectTaskWindow", "WaitConnectCompleted 3");
			return false;
		}

		/**
		 * Shows the device list and blocks until the user taps a row. Returns false for an empty
		 * list or an interrupt; otherwise it returns the result of connecting to the tapped row.
		 */
		private boolean selectDevice() {
			if (this.wifiItems == null || this.wifiItems.size() <= 0) {
				return false;
			}

			// -2 marks that a pick is awaited; onItemClick replaces it with the tapped position,
			// which ends the loop below.
			this.selectedIndex = -2;
			this.statusText = this.context.getString(R.string.pick_device_connect_task_body_wifi_select);
			this.publishProgress(1);
			while (this.selectedIndex == -2 || this.selectedIndex == -1) {
				// Waiting for device selection...
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return false;
				}
			}

			return this.connectSelectedItem(this.selectedIndex);
		}

		/**
		 * Returns the SSID of the connected Wi-Fi network, or null when Wi-Fi is not in the
		 * connected state, when no BSSID is reported, or when any call throws.
		 */
		private String getCurrentSsid() {
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) this.context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo wifiNetworkInfo = null;
				wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
					WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					if (wifiInfo.getBSSID() != null) {
						// Strip the quotes around the SSID
						String ssid = wifiInfo.getSSID();
						// WifiInfo wraps UTF-8 SSIDs in double quotes while ScanResult.SSID has
						// none, so "Home" becomes Home and can then be compared.
						ssid = ssid.replace("\"", "");
						return ssid;
					}
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected final Object doInBackground(Object... arg0) {
			Log.i("DeviceAutoConnectTaskWindow", "ConnectTask doInBackground");

			if (this.retryCount >= 10 || !running) {
				return false;
			}
			this.retryCount++;
			if (!this.isWifiEnabled()) {
				this.showStatus(this.context.getString(R.string.pick_device_connect_task_body_wifi_enableing));
				this.wifiAdmin.enableWifi();
				// Polls the Wi-Fi state every 500 ms until it reports enabled, then disconnects
				// from any current network before scanning.
				while (!this.isWifiEnabled() && running) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
				this.wifiAdmin.disconnect();
				System.out.println("开启成功！！");
			}

			this.showStatus(this.context.getString(R.string.pick_device_connect_task_body_wifi_scaning));
			this.wifiScanResults = this.wifiAdmin.scanNetworks();
			// A null or empty scan is retried every 2 s, with Wi-Fi re-enabled each time; the loop
			// ends on results, on cancellation or on interrupt.
			while ((this.wifiScanResults == null || this.wifiScanResults.size() <= 0) && running) {
				try {
					this.wifiAdmin.enableWifi();
					System.out.println("重新扫描！！");
					Thread.sleep(2000);
					this.wifiScanResults = this.wifiAdmin.scanNetworks();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					break;
				}
			}
			// Only a null result stops here. An empty list left by an interrupt carries on, and
			// the filter check below rejects it, because filterScanResults returns null for empty
			// input.
			if (this.wifiScanResults == null) {
				this.wifiScanResults = null;
				this.selectedItem = null;
				return false;
			}

			Log.i("DeviceAutoConnectTaskWindow", "wifiReceiverList.size() = " + this.wifiScanResults.size());

			// Clears the results of any earlier run before filtering.
			this.selectedIndex = -1;
			this.filteredScanResults = null;
			this.wifiItems = null;

			List<ScanResult> scanResults = filterScanResults(this.wifiScanResults);
			if (!(scanResults == null || scanResults.size() <= 0)) {
				this.filteredScanResults = scanResults;
			} else {
				Log.i("DeviceAutoConnectTaskWindow", "mScanResultAccord.size()< 1 || mScanResultAccord == null");
				scanResults = null;
			}

			if (this.filteredScanResults == null || this.filteredScanResults.size() <= 0) {
				Log.e("DeviceAutoConnectTaskWindow", "list is null");
				this.wifiScanResults = null;
				this.selectedItem = null;
				return false;
			}

			Log.i("DeviceAutoConnectTaskWindow", "mWifiSwitchResult.size() = " + this.filteredScanResults.size());

			this.wifiItems = buildWifiItems(this.filteredScanResults);
			// Example: two matching access points always go to the list for a pick. A single open
			// one, or a single secured one that is already saved, is joined without asking. A
			// single secured unsaved one is still shown as a list of one, so the user taps before
			// being asked for the password.
			if (this.wifiItems.size() > 1) {
				this.selectDevice();
				Log.i("DeviceAutoConnectTaskWindow", "ShowDeviceSelectList end2");
			} else {
				if (this.wifiItems.get(0).getRemembered() || !this.wifiItems.get(0).getSecured()) {
					this.connectSelectedItem(0);
				} else {
					this.selectDevice();
				}
			}

			return true;
		}

		@Override
		protected final void onCancelled() {
			running = false;
			super.onCancelled();
		}

		@Override
		protected final void onPostExecute(Object result) {
			// The cast holds because every return path of doInBackground returns a boxed Boolean.
			Log.i("DeviceAutoConnectTaskWindow", "ConnectTask result is : " + ((Boolean) result));
			running = false;
		}

		@Override
		protected final void onProgressUpdate(Object... progress) {
			// Code 0 shows the status text only, code 1 the device list, and code 2 the password
			// form; the title shows statusText in every case.
			if (((Integer) progress[0]).intValue() == 0) {
				Log.i("DeviceAutoConnectTaskWindow", "onProgressUpdate ProgressUpdateIndexMessageText");
				DeviceAutoConnectWindow.this.titleView.setText(this.statusText);
				DeviceAutoConnectWindow.this.deviceList.setVisibility(View.GONE);
				DeviceAutoConnectWindow.this.passwordLayout.setVisibility(View.GONE);
			} else if (1 == ((Integer) progress[0]).intValue()) {
				Log.i("DeviceAutoConnectTaskWindow", "onProgressUpdate ProgressUpdateIndexDeviceList");
				DeviceAutoConnectWindow.this.titleView.setText(this.statusText);
				DeviceAutoConnectWindow.this.deviceList.setVisibility(View.VISIBLE);
				DeviceAutoConnectWindow.this.passwordLayout.setVisibility(View.GONE);
				WifiApListAdapter adapter = new WifiApListAdapter(this.context, this.wifiItems);
				DeviceAutoConnectWindow.this.deviceList.setAdapter(adapter);
				// With more than five rows, the list height is fixed at five rows plus four
				// dividers, so the rest scrolls. For example, 60 px rows and 2 px dividers give 60
				// × 5 + 2 × 4 = 308 px.
				if (adapter.getCount() > 5) {
					View listItem = adapter.getView(0, null, DeviceAutoConnectWindow.this.deviceList);
					listItem.measure(0, 0);
					int totalHeight = listItem.getMeasuredHeight() * 5;
					totalHeight += DeviceAutoConnectWindow.this.deviceList.getDividerHeight() * 4;
					ViewGroup.LayoutParams params = DeviceAutoConnectWindow.this.deviceList.getLayoutParams();
					params.height = totalHeight;
					DeviceAutoConnectWindow.this.deviceList.setLayoutParams(params);
				}
			} else if (2 == ((Integer) progress[0]).intValue()) {
				Log.i("DeviceAutoConnectTaskWindow", "onProgressUpdate ProgressUpdateIndexPassword");
				DeviceAutoConnectWindow.this.titleView.setText(this.statusText);
				DeviceAutoConnectWindow.this.deviceList.setVisibility(View.GONE);
				DeviceAutoConnectWindow.this.passwordLayout.setVisibility(View.VISIBLE);
			}
			super.onProgressUpdate(progress);
		}
	}
}
