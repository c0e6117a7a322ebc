/*
 * Background Android service that installs a DeviceScanner in the application singleton, listens
 * for DLNA and Wi-Fi broadcasts, and polls Wi-Fi state once a second on its own thread. onCreate
 * registers ScanReceiver, builds the windows and starts the thread; onDestroy clears the flag,
 * stops the scan, unregisters the receiver and dismisses the windows. The polling loop and the
 * receiver both call notifyDeviceChanged, which broadcasts a change and clears scanning, so the
 * loop ends after its first broadcast. The volatile scanning flag and the window fields are shared
 * by the polling thread and the main thread.
 */
package com.weltalor.api_devicemanage;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.text.format.Formatter;
import android.util.Log;

import com.weltalor.Const.Const;
import com.weltalor.api_douban.Api.Playlist;
import com.weltalor.api_douban.App.JamendoApplication;
import com.weltalor.local.Music.data.PlayListStore;

public class DeviceUpnpScanService extends Service implements Runnable {
    Context appContext;
    IntentFilter receiverFilter;
    private int retryCount = 0;
    ScanReceiver scanReceiver;
    /**
     * Dlna device switch window.
     */
    private DeviceSelectWindow2 selectWindow;
    long scanStart = 0L;
    /**
     * Loop condition for run(); volatile so that a false written on the main thread is seen by the
     * polling thread.
     */
    volatile boolean scanning = true;
    private DeviceSelectWindow deviceMonitor;

    @Override
    public IBinder onBind(Intent paramIntent) {
        return null;
    }


    @Override
    public void onCreate() {
        appContext = getBaseContext();
        receiverFilter = new IntentFilter();
        // notifyDeviceChanged sends this same action, so those broadcasts come back to this
        // receiver, which has no branch for it.
        receiverFilter.addAction("action.dlna.upnp.devicescansetvice.changedevice");
        receiverFilter.addAction("action.dlna.upnp.devicescanservice.pickdevice");
        receiverFilter.addAction("action.dlna.upnp.devicescanservice.airdevice.changename");
        receiverFilter.addAction("action.get.playing.record.dlna");
        // Wi-Fi state broadcasts carry the "networkInfo" extra that onReceive reads.
        receiverFilter.addAction("android.net.wifi.STATE_CHANGE");
        receiverFilter.addAction("action.close.device.auto.window.dlna");
        if (scanReceiver == null)
            scanReceiver = new ScanReceiver();
        registerReceiver(scanReceiver, receiverFilter);
        deviceMonitor = new DeviceSelectWindow(appContext);
        scanning = true;
        // Replaces any earlier scanner before the thread starts, so the thread's first pass
        // already sees a non-null manager and notifyDeviceChanged can send its broadcast.
        JamendoApplication.getInstance().setDeviceManager(new DeviceScanner(appContext, JamendoApplication.getInstance().getUpnpClient()));
        new Thread(this).start();
        // The manager was just set, so this only creates the selection window.
        initDeviceInfo();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("weltalor-play:DeviceScanService", "DeviceScanService onDestroy");
        // Clearing the flag first lets the polling loop finish its current sleep and exit.
        scanning = false;
        JamendoApplication.getInstance().getDeviceManager().stopScan();
        if (scanReceiver != null) {
            unregisterReceiver(this.scanReceiver);
        }
        notifyDeviceChanged();
        releaseViews();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 轮询操作，监听设备变化
     *
     * @see Runnable#run()
     */
    @Override
    public void run() {
        // Status 0 (Wi-Fi up with an IP) only makes sure the scanner and window exist; codes 1, 2
        // or 3 broadcast a change, which clears scanning. Example: Wi-Fi drops, getNetworkStatus
        // returns 2, notifyDeviceChanged sets scanning false, and after the one-second sleep the
        // loop exits.
        while (scanning) {
            int status = getNetworkStatus();
            if (status != 0) {
                notifyDeviceChanged();
            } else {
                initDeviceInfo();
            }
            try {
                // An interrupt is only logged; the loop still runs until scanning is false.
                Thread.sleep(1000L);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        Log.i("weltalor-play:DeviceScanService", "DeviceScanService Trhead stop");
    }

    final class ScanReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context paramContext, Intent paramIntent) {
            String maction = paramIntent.getAction();
            if (maction.equals("action.dlna.upnp.devicescanservice.pickdevice")) {
                Log.d("weltalor-play:DeviceScanService", "maction.equals(action_weltalor_next)");
                // Acts only if the window already exists or more than one renderer is known.
                if (selectWindow != null || JamendoApplication.getInstance().getDeviceManager().getRendererManager().getDevices().size() > 1) {
                    if (selectWindow == null)
                        initDeviceInfo();
                    Log.d("weltalor-play:DeviceScanService", "mDeviceSelectWindow != null:" + Integer.toString(JamendoApplication.getInstance().getDeviceManager().getRendererManager().getDevices().size()));
                    // Before toggling, the auto-connect and monitor windows are closed so only the
                    // selection window can change state.
                    if (JamendoApplication.getInstance().getDeviceManager().getRendererManager().getDevices().size() > 1) {
                        if (deviceMonitor.autoConnectWindow.isShowing()) {
                            deviceMonitor.autoConnectWindow.dismiss();
                        }
                        if (deviceMonitor.isShowing()) {
                            deviceMonitor.dismiss();
                        }
                        // A showing window is hidden; a hidden one is shown only if
                        // DeviceAutoConnectWindow.connected is set. Example: two renderers, window
                        // hidden, connected true, so it shows; the next pickdevice finds it
                        // showing and hides it.
                        if (selectWindow.isShowing()) {
                            Log.d("weltalor-play:DeviceScanService", "mytest removeView");
                            selectWindow.dismiss();
                        } else if (DeviceAutoConnectWindow.connected) {
                            Log.d("weltalor-play:DeviceScanService", "mytest fun");
                            selectWindow.show();
                        }
                    }
                }
                // Cleared after every pickdevice, whether or not the window was shown.
                DeviceAutoConnectWindow.connected = false;
            } else if (maction.equals("action.dlna.upnp.devicescanservice.airdevice.changename")) {
                notifyDeviceChanged();
                initDeviceInfo();
            } else if (paramIntent.getAction().equals("action.get.playing.record.dlna")) {
                // Replaces the shared PlayListStore instance, then reads the playing list from the
                // static bean.
                PlayListStore.instance = new PlayListStore(appContext);
                final Playlist recordPlaylist = PlayListStore.playListListBean.getMusicListBeansPlaying();

                if (recordPlaylist != null) {
                    // Tagged as a local source before being resolved and opened on the
                    // application.
                    recordPlaylist.setMediaServerResource(Const.MediaServer_Resource.MediaServer_Local);
                    JamendoApplication.getInstance().openPlaylist(
                            JamendoApplication.getInstance().resolvePlaylist(recordPlaylist));
                }
            } else if (paramIntent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
                NetworkInfo info = (NetworkInfo) paramIntent.getParcelableExtra("networkInfo");
                // CONNECTED reopens the current playlist; DISCONNECTED broadcasts a UPnP restart;
                // other states are ignored.
                if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    updateCurrentPlaylist();
                    System.out.println("记录2");
                } else if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    System.out.println("移除设备！");
                    Intent i = new Intent();
                    i.setAction("action.restart.upnp.service.dlna");
                    appContext.sendBroadcast(i);
                }
            } else if (paramIntent.getAction().equals("action.close.device.auto.window.dlna")) {
                releaseViews();
            }
        }
    }

    /**
     * 界面释放
     */
    private void releaseViews() {
        // Dismisses whichever of the three windows is showing, in the same order as the pickdevice
        // branch.
        if (deviceMonitor.autoConnectWindow.isShowing()) {
            deviceMonitor.autoConnectWindow.dismiss();
        }
        if (deviceMonitor.isShowing()) {
            deviceMonitor.dismiss();
        }
        if (selectWindow.isShowing()) {
            selectWindow.dismiss();
        }
    }

    public static void updateCurrentPlaylist() {
        Playlist tmp_old_list = JamendoApplication.getInstance().getCurrentPlayerEngine().getPlaylist();
        // The index is read before resolving so the same position is selected again in the
        // playlist that resolvePlaylist returns.
        int before_position = tmp_old_list.getSelectedIndex();
        Playlist mPlaylist = JamendoApplication.getInstance().resolvePlaylist(tmp_old_list);
        mPlaylist.select(before_position);
        JamendoApplication.getInstance().openPlaylist(mPlaylist);
    }

    /**
     * 检查 WiFi 网络状态
     */
    private int getNetworkStatus() {
        try {
            // Network type 1 is ConnectivityManager.TYPE_WIFI. Return codes: 0 connected or
            // connecting with an IP, 3 connected without an IP, 1 null state, 2 any other state or
            // any exception.
            NetworkInfo.State localObject = ((ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(1).getState();
            if (localObject == null) {
                return 1;
            }
            if (localObject == NetworkInfo.State.CONNECTED || localObject == NetworkInfo.State.CONNECTING) {
                String address = getLocalIpAddress(this.appContext);
                if (address != null) {
                    // If the Wi-Fi IP no longer equals the scanner's localIp, a change is
                    // broadcast, which also ends polling, yet 0 is still returned.
                    if (JamendoApplication.getInstance().getDeviceManager() != null && !address.equals(JamendoApplication.getInstance().getDeviceManager().localIp)) {
                        notifyDeviceChanged();
                    }
                    return 0;
                } else {
                    return 3;
                }
            }
        } catch (Exception localException) {
            System.out.println("Exception1 : " + localException);
        }
        return 2;
    }

    /**
     * Lazily creates the scanner and then the selection window, which needs it; once both exist,
     * repeated calls from the polling loop do nothing.
     */
    final void initDeviceInfo() {
        if (JamendoApplication.getInstance().getDeviceManager() == null) {
            Log.i("weltalor-play:DeviceScanService", "deviceInfoInit ");

            JamendoApplication.getInstance().setDeviceManager(new DeviceScanner(getBaseContext(), JamendoApplication.getInstance().getUpnpClient()));
        }
        if (selectWindow == null) {
            selectWindow = new DeviceSelectWindow2(appContext, JamendoApplication.getInstance().getDeviceManager());
        }
    }

    final void notifyDeviceChanged() {
        if (JamendoApplication.getInstance().getDeviceManager() != null) {
            // Cleared before broadcasting; nothing happens while no scanner is set.
            this.scanning = false;
            Intent localIntent = new Intent();
            localIntent.setAction("action.dlna.upnp.devicescansetvice.changedevice");
            this.appContext.sendBroadcast(localIntent);
        }
    }

    private static String getLocalIpAddress(Context mContext) {
        String ip;
        try {
            // Formats the DHCP integer as a dotted IPv4 string; any exception yields null, which
            // getNetworkStatus maps to 3.
            ip = Formatter.formatIpAddress(((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().ipAddress);
        } catch (Exception e) {
            e.printStackTrace();
            ip = null;
        }
        return ip;
    }

}
