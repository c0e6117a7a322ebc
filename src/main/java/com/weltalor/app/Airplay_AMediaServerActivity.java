/*
 * Lists the media servers held by the application's device manager and opens the content screen of
 * the one clicked. onCreate registers a receiver for the server-change action, then sends that
 * same action, so the receiver reloads the list once the broadcast arrives. Every refresh fills
 * the adapter from getServerManager().getDevices(). loadDevices keeps the current list in
 * currentDevices and puts its size in the title. The toolbar's add and clear buttons are hidden
 * and do nothing here.
 */
package com.weltalor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltalor.api_devicemanage.DlnaDevice;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.app.adapter.DeviceListAdapter;
import com.weltalor.app.util.ActivityStyler;
import com.weltalor.local.Music.data.PlayListStore;

import java.util.ArrayList;

// Shows the media servers known to the device manager
public class Airplay_AMediaServerActivity extends Airplay_PartyHeaderActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	// Listens for media server list changes
	private DmsChangeReceiver dmsReceiver;

	private String logTag = "weltalor-play:Airplay_AMediaServerActivity";

	private ListView listView;
	// Device list taken when the activity was created
	private ArrayList<DlnaDevice> devices;

	private DeviceListAdapter deviceAdapter;

	// Media servers currently known to the device manager
	private ArrayList<DlnaDevice> currentDevices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设定background
		ActivityStyler.applyBackground(this);

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_playlistpage);

		dmsReceiver = new DmsChangeReceiver();
		IntentFilter filter = new IntentFilter("action.dlna.upnp.devicescansetvice.dms.changedevice");
		filter.addAction("action.application.exit.dlna");
		this.registerReceiver(dmsReceiver, filter);

		initToolbar();
		initViews();

		listView = (ListView) findViewById(R.id.lv_playlist);
		loadDevices();
		// devices keeps the list read here. The receiver later passes it to the adapter, and
		// updateDeviceAdapter then replaces it with the manager's current list.
		devices = currentDevices;
		hideAddButton();
		hideClearButton();
		// Ask for a fresh media server list
		Intent i = new Intent();
		i.setAction("action.dlna.upnp.devicescansetvice.dms.changedevice");
		// Sent after the receiver is registered, so this activity's own receiver also gets it and
		// refreshes the list.
		this.sendBroadcast(i);

		// Refresh listview
		updateDeviceAdapter(true);
	}

	@Override
	public void onClick(View v) {
		if (v == getReturnButton()) {
			onBackPressed();
		} else if(v == getAddButton() || v == getClearButton()) {
			//No action
		} else if(v == getDeviceSelectButton()) {
			pickDevice();
		} else {
			// Any other toolbar view goes to onDlnaTurnClick.
			onDlnaTurnClick(v);
		}
	}


	@Override
	protected void onStart() {
		super.onStart();

		// Updates the existing adapter on each start. If reading the device list throws, the
		// exception is printed and the adapter's devices are not replaced.
		updateDeviceAdapter(false);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(dmsReceiver);
		super.onDestroy();
	}

	// Creates the adapter on the first refresh, otherwise only updates it
	private void updateDeviceAdapter(boolean firstRefresh) {
		if (firstRefresh) {
			// Only the first refresh resets the playing index of the play list store.
			PlayListStore.playListListBean.resetPlayingIndex();

			deviceAdapter = new DeviceListAdapter(this);
			// 从DeviceManager中获取设备列表
			try {
				deviceAdapter.setDevices(JamendoApplication.getInstance()
						.getDeviceManager().getServerManager().getDevices());
			} catch (Exception e) {
				e.printStackTrace();
			}

			listView.setAdapter(deviceAdapter);
			listView.setOnItemClickListener(this);
			deviceAdapter.notifyDataSetChanged();
		} else {
			try {
				deviceAdapter.setDevices(JamendoApplication.getInstance().getDeviceManager().getServerManager().getDevices());
			} catch (Exception e) {
				e.printStackTrace();
			}
			deviceAdapter.notifyDataSetChanged();
		}
	}

	// Selects the clicked media server and opens its content
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The selection is skipped when the position is past the manager's current list, e.g.
		// position 3 with 3 servers, but the content screen opens either way.
		if (position < JamendoApplication.getInstance().getDeviceManager().getServerManager().getDevices().size()) {
			JamendoApplication.getInstance().getDeviceManager().getServerManager().selectDevice(deviceAdapter.getDevice(position));
		}
		Intent intent = new Intent().setClass(Airplay_AMediaServerActivity.this, Airplay_AMediaServerUnitActivity.class);
		startActivity(intent);
	}

	private final class DmsChangeReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			Log.i(logTag, "DMSMusicServiceBroadcastReceiver intent.getAction() = " + intent.getAction());
			// The exit action is registered too, but it has no effect here.
			if (intent.getAction().equals("action.dlna.upnp.devicescansetvice.dms.changedevice")) {
				Log.d(logTag, "IntentActoin.ACTION_DMSMUSIC_UPDATE_LIST");
				loadDevices();
				deviceAdapter.setDevices(devices);
				updateDeviceAdapter(false);
			} else if (intent.getAction().equals("action.application.exit.dlna")) {
				// nothing to do on exit
			}
		}
	}


	// Reads the media server list and shows its size in the title
	private void loadDevices(){
		currentDevices = JamendoApplication.getInstance().getDeviceManager().getServerManager().getDevices();
		// The title is the media server label plus the count, e.g. 2 servers give the label
		// followed by (2).
		setArtistTitle(getResources().getString(R.string.airplaylist_usbdms) + "(" + Integer.toString(currentDevices.size()) + ")");
	}
	
}
