/*
 * Builds and keeps a list of audio tracks for each UPnP media server. A broadcast that the server
 * list changed makes refreshDeviceList register each listed server. A server not seen before gets
 * a ScanDeviceTask on a single-thread pool. That task browses the content directory from the root
 * down through every container, converts audio items to MusicBean objects, stores them under the
 * device UDN, and broadcasts that the list changed. getDeviceMusics and toJson read back the
 * tracks of the server the application has selected, matching by identifier and ignoring case.
 */
package com.weltalor.api_usb.DMS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.weltalor.api_devicemanage.DlnaDevice;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.api_douban.Upnp.BrowseState;
import com.weltalor.api_douban.Upnp.DeviceManager;
import com.weltalor.local.Music.Bean.MusicBean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

public class DMSDIDLOMusicArray implements Serializable {

	public String TAG;
	private DeviceManager uClient;
	/**
	 * One entry per server UDN. updateDeviceMusics writes it under this object's lock, and
	 * getDeviceMusics reads it without the lock.
	 */
	private List<DMSDIDLOMusicsItem> dmsdidloMusicsItems;
	private DeviceChangeReceiver receiver;
	private Context mContext;

	/** Listens for media server changes on the context and scans with the UPnP client. */
	public DMSDIDLOMusicArray(Context context, DeviceManager uClient) {
		this.TAG = "weltalor-play:DMSDIDLOMusicArray";
		this.mContext = context;
		this.uClient = uClient;
		this.dmsdidloMusicsItems = new ArrayList<DMSDIDLOMusicsItem>();
		// A single worker thread, so server scans run one after another in submission order.
		this.pool = Executors.newSingleThreadExecutor();
		this.receiver = new DeviceChangeReceiver();
		// The receiver calls back through owner, so owner is set before the receiver is
		// registered.
		this.receiver.owner = this;
		context.registerReceiver(receiver, new IntentFilter("action.dlna.upnp.devicescansetvice.dms.changedevice"));
	}

	/**
	 * Keeps only items whose first resource has a content format starting with "audio", such as
	 * "audio/mpeg", and sets their time in milliseconds. An item with no resource at all is still
	 * kept, with only its name and title set.
	 */
	private List<MusicBean> convertToMusicBeans(List<Item> itemList) {
		int defaulttime = 10000;// 10 sec
		List<MusicBean> musicDataList = new ArrayList<MusicBean>();
		for (Item item : itemList) {
			MusicBean musicData = new MusicBean();
			musicData.setName(item.getTitle());
			musicData.setTitle(item.getTitle());
			Log.d(TAG, "gettitle:" + musicData.getName());
			Res firsres = item.getFirstResource();
			if (firsres != null) {
				musicData.setUrl(firsres.getValue());
				String tempstrpro = "";
				Log.d(TAG, "getContentFormat:"
						+ firsres.getProtocolInfo().getContentFormat());
				tempstrpro = firsres.getProtocolInfo().getContentFormat();

				Log.d(TAG, "getNetwork:"
						+ firsres.getProtocolInfo().getNetwork());
				Log.d(TAG, "getAdditionalInfo:"
						+ firsres.getProtocolInfo().getAdditionalInfo());
				Log.d(TAG, "getValue:" + firsres.getValue());
				Log.d(TAG, "getDuration:" + firsres.getDuration());
				Log.d(TAG, "getResolution:" + firsres.getResolution());
				Log.d(TAG, "getBitrate:" + firsres.getBitrate());
				Log.d(TAG, "getBitsPerSample:" + firsres.getBitsPerSample());
				Log.d(TAG, "getImportUri:" + firsres.getImportUri());
				if (tempstrpro.startsWith("audio")) {
					SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
					// The 10000 ms default stays when the duration is missing or cannot be parsed.
					int timelength = defaulttime;// 10sec
					if (firsres.getDuration() != null) {
						try {
							Date d = format.parse(firsres.getDuration());
							// Example: "00:03:25" gives (0*3600 + 3*60 + 25)*1000 = 205000.
							timelength = (d.getHours() * 3600 + d.getMinutes()
									* 60 + d.getSeconds()) * 1000;
						} catch (ParseException e) {
							Log.d(getClass().getName(),
									"bad duration format", e);
						}
					}

					musicData.setTime(timelength);
				} else {
					// only audio resources are listed
					continue;
				}
			}
			musicDataList.add(musicData);
		}
		return musicDataList;
	}

	/**
	 * Walks depth-first: a container is browsed by its id, its direct items come first, then the
	 * items of each sub-container in turn. A bare item yields a list holding just itself, and any
	 * other object yields an empty list.
	 */
	private List<Item> collectItems(Device cdDevice, DIDLObject obj) {
		List<Item> music = new ArrayList<Item>();
		if (obj instanceof Container) {
			Container c = (Container) obj;

			BrowseState browseAction = uClient.browse(cdDevice,
					c.getId());
			DIDLContent oc = null;
			// This runs on the scan thread, so a browse failure is shown as a toast posted to the
			// main looper. The failing container then contributes nothing.
			if (browseAction.getFailure() == null) {
				oc = browseAction.getContent();
			} else {
				final String failureMessage = browseAction.getFailure().getMessage();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, failureMessage,
								Toast.LENGTH_LONG).show();
					}
				});
			}
			if (null != oc) {
				music.addAll(oc.getItems());
				List<Item> items = oc.getItems();
				onContainerFound();

				List<Container> containers = oc.getContainers();
				for (Container container : containers) {
					Log.d(TAG, "Container:" + container.getTitle());

					music.addAll(collectItems(cdDevice, container));
				}
			}
		} else if (obj instanceof Item) {
			music.add((Item) obj);
			onItemFound();
		}
		return music;
	}

	private synchronized void onItemFound() {
	}

	private synchronized void onContainerFound() {
	}

	/**
	 * Matches devices by UDN, ignoring case. It replaces the track list of an existing entry (a null
	 * list leaves it) or appends a new entry. Returns true only when the entry already existed.
	 */
	private synchronized boolean updateDeviceMusics(Device device,
			List<MusicBean> musics) {
		boolean bFoundDevice = false;
		for (int i = 0; i < dmsdidloMusicsItems.size(); i++) {
			if (dmsdidloMusicsItems.get(i).getIndentifyString()
					.equalsIgnoreCase(device.getIdentity().getUdn().getIdentifierString())) {
				if (musics != null) {
					dmsdidloMusicsItems.get(i).setDmsMusics(musics);
				}
				bFoundDevice = true;
				break;
			}
		}
		if (!bFoundDevice) {
			DMSDIDLOMusicsItem dmsdidloMusicsItem = new DMSDIDLOMusicsItem();
			dmsdidloMusicsItem.setDmscontentdirdevice(device);
			// For a new server registered by refreshDeviceList this stores a null list, which
			// getDeviceMusics treats as empty.
			dmsdidloMusicsItem.setDmsMusics(musics);
			dmsdidloMusicsItem.setIndentifyString(device.getIdentity().getUdn()
					.getIdentifierString());
			dmsdidloMusicsItems.add(dmsdidloMusicsItem);
		}
		return bFoundDevice;
	}

	/**
	 * Makes up to three attempts, 10 seconds apart, and stops at the first one that finds a track.
	 * Only a successful attempt sends the update broadcast.
	 */
	public final class ScanDeviceTask implements Runnable {
		private final int retryDelayMs = 10000; // retry after 10 seconds
		private Device device;

		public ScanDeviceTask(Device device) {
			this.device = device;
		}

		@Override
		public final void run() {
			// try up to 3 times
			for (int i = 0; i < 3; ++i) {
				if (loadDeviceMusic(device)) {
					sendUpdateBroadcast();
					break;
				}
				try {
					Thread.sleep(retryDelayMs);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Browses from object id "0", the ContentDirectory root, and walks its containers before its
	 * items. A failed root browse leaves the list empty. The stored list is replaced even when it
	 * is empty. Returns true only when at least one audio track was found, which is the condition
	 * ScanDeviceTask retries on.
	 */
	public final boolean loadDeviceMusic(Device mediaServerDevice) {
		BrowseState rootBrowseAction = uClient.browse(mediaServerDevice,
				"0");
		List<MusicBean> musics = new ArrayList<MusicBean>();
		DIDLContent rootObject = rootBrowseAction.getContent();
		if (rootObject != null) {
			List<DIDLObject> children = new LinkedList<DIDLObject>();
			children.addAll(rootObject.getContainers());
			children.addAll(rootObject.getItems());
			for (int i = 0; i < children.size(); i++) {
				DIDLObject child = children.get(i);

				List<Item> items = collectItems(mediaServerDevice, child);
				musics.addAll(convertToMusicBeans(items));
			}
		}
		updateDeviceMusics(mediaServerDevice, musics);

		return musics.size() > 0 ? true : false;
	}

	/**
	 * Looks up the server the application has selected. No selection, no matching entry, or a null
	 * stored list all give an empty array.
	 */
	public final MusicBean[] getDeviceMusics() {
		DlnaDevice mDlnaDevice =
				JamendoApplication.getInstance().getDeviceManager().getServerManager().getSelectedDevice();

		List<MusicBean> musics = new ArrayList<MusicBean>();
		if (mDlnaDevice != null) {
			List<DMSDIDLOMusicsItem> musicsItems = dmsdidloMusicsItems;
			for (int i = 0; i < musicsItems.size(); i++) {
				if (musicsItems.get(i).getIndentifyString()
						.equalsIgnoreCase(mDlnaDevice.getIdentifier())) {
					musics = musicsItems.get(i).getDmsMusics();

					if (musics == null) {
						musics = new ArrayList<MusicBean>();
					}
					break;
				}
			}
		}else{
			musics = new ArrayList<MusicBean>();
		}

		MusicBean[] musicdatas = new MusicBean[musics.size()];
		musics.toArray(musicdatas);
		return musicdatas;
	}

	/** The selected server's songs as the JSON array that AlbumArtLoader.parsePlaylist reads. */
	public final String toJson() throws JSONException {
		JSONArray songs = new JSONArray();
		for (MusicBean bean : getDeviceMusics()) {
			// Each song becomes an object with the keys id, name, title, singer, album, url,
			// mimeType and time. org.json leaves out any key whose value is null.
			songs.put(new JSONObject().put("id", bean.getId()).put("name", bean.getName()).put("title", bean.getTitle())
					.put("singer", bean.getSinger()).put("album", bean.getAlbum()).put("url", bean.getUrl())
					.put("mimeType", bean.getMimeType()).put("time", bean.getTime()));
		}
		return songs.toString();
	}

	/**
	 * Passing a null list registers each server without touching its stored tracks. A scan is
	 * queued only when updateDeviceMusics reports a new server, so a server is scanned once, when
	 * first seen, rather than on every change broadcast.
	 */
	public final synchronized void refreshDeviceList() {
		ArrayList<DlnaDevice> list = JamendoApplication.getInstance().getDeviceManager().getServerManager().getDevices();
		for (int i = 0; i < list.size(); i++) {
			if (!updateDeviceMusics(list.get(i).getDevice(),null)) {
				ScanDeviceTask task = new ScanDeviceTask(list.get(i).getDevice());
				pool.submit(task);
			}
		}
	}
	
	ExecutorService pool ;

	/**
	 * Acts only on the server-list change action and refreshes through owner.
	 */
	private final class DeviceChangeReceiver extends BroadcastReceiver {
		DMSDIDLOMusicArray owner;

		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.dlna.upnp.devicescansetvice.dms.changedevice")) {
				owner.refreshDeviceList();
			}
		}
	}

	/**
	 * Runs on the scan thread after a successful load.
	 */
	public final void sendUpdateBroadcast() {
		Intent intent = new Intent();
		intent.setAction("action.dmsmusic.update.list.dlna");
		mContext.sendBroadcast(intent);
		Log.i(TAG, "sendBroadcast DMSSendMusicBroadCast");
	}
}
